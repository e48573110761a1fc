/*
 * Encodes outgoing PCM frames with one codec chosen at a time. init records the codec type, sets
 * up the encoder, records the input frame size and output buffer size, and returns whether setup
 * succeeded; encode converts one frame and returns the bytes written; UnInit frees the encoder
 * state and sets the type to -1. For an unmatched type, init returns false and encode returns 0.
 */
package com.tutk.IOTC;

import com.encoder.util.EncADPCM;
import com.encoder.util.EncG726;
import com.encoder.util.EncSpeex;

public class AudioProcess$Encode {
  private int codecType;

  private int inputBufferSize;

  private int outputBufferSize;

  /**
   * Filled by g726_encode with the number of bytes it wrote.
   */
  private long[] outputLength = new long[1];
  final AudioProcess process;

  public AudioProcess$Encode(AudioProcess audioProcess)
  {
    process = audioProcess;
  }

  public void UnInit()
  {
    switch (this.codecType) {
    case AVFrame.MEDIA_CODEC_AUDIO_G726:
    case AVFrame.MEDIA_CODEC_AUDIO_G711U: // G.711 (flag 1)
    case 138: // G.711 (flag 0)
        // One state serves all three G.711/G.726 types, matching the single create call in init.
        EncG726.g726_enc_state_destroy();
        break;
    case 141: // Speex
	    EncSpeex.UninitEncoder();
    default:
        break;
    }
    
    this.codecType = -1;
  }

  /**
   * Writes encoded bytes to outBuffer and returns their count, or 0 when the type has no case.
   */
  public int encode(byte[] inBuffer, int inLength, byte[] outBuffer)
  {
    int outLength = 0;
    switch (this.codecType) {
    case AVFrame.MEDIA_CODEC_AUDIO_G726:
        EncG726.g726_encode(inBuffer, inLength, outBuffer, this.outputLength);
        outLength = (int)this.outputLength[0];
	break;
    case AVFrame.MEDIA_CODEC_AUDIO_G711U: // G.711 (flag 1)
    	outLength = EncG726.g711_encode(outBuffer, inBuffer, inLength, 1);
        break;
    case 138: // G.711 (flag 0)
    	outLength = EncG726.g711_encode(outBuffer, inBuffer, inLength, 0);
        break;
    case 139: // ADPCM
	      EncADPCM.Encode(inBuffer, inLength, outBuffer);
	      // Reports the full capacity of outBuffer, not a count returned by the encoder.
	      outLength = outBuffer.length;
	      break;
     case 140: // raw PCM
        System.arraycopy(inBuffer, 0, outBuffer, 0, inLength);
        outLength = inLength;
        break;
     case 141: // Speex
 		// Converts the PCM bytes to little-endian 16-bit samples, the form EncSpeex.Encode takes.
 		short[] shortBuffer = Packet.byteArray2shortArray_Little(inBuffer, inLength);
	      outLength = EncSpeex.Encode(shortBuffer, shortBuffer.length, outBuffer);
	    break;
     default:
	        break;
    }
    return outLength;
  }

  public int getInputBufferSize()
  {
    return this.inputBufferSize;
  }

  public int getOutputBufferSize()
  {
    return this.outputBufferSize;
  }

  /**
   * Returns true only when the encoder's create, reset or init call returns a positive value; raw
   * PCM needs no setup and keeps true.
   */
  public boolean init(int codecType)
  {
    boolean ret = true;
    this.codecType = codecType;
    switch (this.codecType) {
    case AVFrame.MEDIA_CODEC_AUDIO_G726:
    case AVFrame.MEDIA_CODEC_AUDIO_G711U: // G.711 (flag 1)
    case 138: // G.711 (flag 0)
    	if(EncG726.g726_enc_state_create((byte)0, (byte)2) > 0)
    		ret = true;
    	else
    		ret = false;
        this.inputBufferSize = 320;
        this.outputBufferSize = 2048;
    	break;
    case 139: // ADPCM
    	if(EncADPCM.ResetEncoder() > 0)
    		ret = true;
    	else
    		ret = false;
	    this.inputBufferSize = 640;
        // Evaluates to 160, a four-to-one ratio between PCM input and ADPCM output.
        this.outputBufferSize = 640 / 4;
    	break;
    case 140: // raw PCM
    	this.inputBufferSize = 640;
        this.outputBufferSize = 640;
    	break;
    case 141: // Speex
      if (EncSpeex.InitEncoder(8) > 0)
    	  ret = true;
      else
    	  ret = false;
      this.inputBufferSize = 320;
      this.outputBufferSize = 38;
      break;
    default:
        ret = false;
        break;
    }
    return ret;
  }
}
