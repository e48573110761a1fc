/*
 * Wraps several audio decoders behind one codec-type switch. init records the type, creates that
 * decoder's state and sets a suggested output buffer size; decode sends each input frame to the
 * matching decoder and returns the number of PCM bytes written; UnInit frees the state and sets
 * the type to -1. The G.711/G.726, ADPCM, Speex and MP3 paths call static decoder classes and keep
 * no handle here, while the AAC path owns a MediaCodec and its buffer arrays. init must run before
 * decode, and a type with no case makes decode return 0.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.decoder.util.DecADPCM;
import com.decoder.util.DecG726;
import com.decoder.util.DecMp3;
import com.decoder.util.DecSpeex;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioProcess$Decode {
  final AudioProcess process;

  /**
   * Set by init and read by decode and UnInit to pick a branch; UnInit sets it to -1.
   */
  private int codecType;
  
  /**
   * Chosen per codec in init, from 320 to 65535 bytes, and returned by getOutputBufferSize.
   */
  private int outputBufferSize;
  
  private MediaCodec codec;

  private java.nio.ByteBuffer[] inputBuffers;

  private java.nio.ByteBuffer[] outputBuffers;

  private boolean initialized;

  /**
   * One-element out parameter that g726_decode fills with the number of bytes it produced.
   */
  private long[] outputLength = new long[1];

  public  AudioProcess$Decode(AudioProcess audioProcess)
  {
    process = audioProcess;
    initialized = false;
  }

  public void UnInit()
  {
    switch (this.codecType) {
	    case AVFrame.MEDIA_CODEC_AUDIO_G726:
    	case AVFrame.MEDIA_CODEC_AUDIO_G711U: // G.711 (flag 1)
    	case 138: // G.711 (flag 0)
    		// The three G.711/G.726 types share one state made by g726_dec_state_create in init,
    		// so one destroy call covers all three.
    		DecG726.g726_dec_state_destroy();
    		break;
	    case 141: // Speex
	    	DecSpeex.UninitDecoder();
	    	break;
	    case 142: // MP3
	    	DecMp3.UninitDecoder();
	    	break;
	    case AVFrame.MEDIA_CODEC_AUDIO_AAC:
	    	// The codec is stopped before it is released; after release it cannot be used until
	    	// init creates a new one.
	    	this.codec.stop();
	    	this.codec.release();
    	default:
    		break;
    }
    codecType = -1;
  }

  /**
   * Returns the bytes written to outBuffer, which is 0 for an unmatched type or when the AAC codec
   * has no output ready yet.
   */
  public int decode(byte[] inBuffer, int inLength, byte[] outBuffer)
  {
    int outLength = 0;
    switch (this.codecType) {
    case AVFrame.MEDIA_CODEC_AUDIO_G726:
      DecG726.g726_decode(inBuffer, inLength, outBuffer, this.outputLength);
      outLength = (int)this.outputLength[0];
      break;
    case AVFrame.MEDIA_CODEC_AUDIO_G711U: // G.711 (flag 1)
      outLength = DecG726.g711_decode(outBuffer, inBuffer, inLength, 1);
      break;
    case 138: // G.711 (flag 0)
      outLength = DecG726.g711_decode(outBuffer, inBuffer, inLength, 0);
      break;
    case 140: // raw PCM
      // outBuffer must hold at least inLength bytes, or arraycopy throws.
      System.arraycopy(inBuffer, 0, outBuffer, 0, inLength);
      outLength = inLength;
      break;
    case 139: // ADPCM
    	 DecADPCM.Decode(inBuffer, inLength, outBuffer);
    	 // Reports the full capacity of outBuffer, not a count returned by the decoder.
    	 outLength = outBuffer.length;
         break;
    case 141: // Speex
    	// Half as many shorts as outBuffer bytes. With a 320-byte buffer that is 160 samples,
    	// written back as 320 little-endian bytes.
    	short[] shortBuffer = new short[outBuffer.length / 2];
    	DecSpeex.Decode(inBuffer, inLength, shortBuffer);
    	byte[] pcm = Packet.shortArray2byteArray_Little(shortBuffer, shortBuffer.length);
    	System.arraycopy(pcm, 0, outBuffer, 0, pcm.length);
    	outLength = pcm.length;
        break;
    case 142: // MP3
       outLength =  DecMp3.Decode(inBuffer, inLength, outBuffer);
       break;
    case AVFrame.MEDIA_CODEC_AUDIO_AAC:
      try
      {
        // A zero timeout means no waiting, so if no input buffer is free this frame is never
        // queued.
        int inIndex = this.codec.dequeueInputBuffer(0L);
        if (inIndex >= 0)
        {
          java.nio.ByteBuffer inputBuffer = this.inputBuffers[inIndex];
          inputBuffer.clear();
          // put copies the whole inBuffer array, while queueInputBuffer passes only inLength as
          // the valid size.
          inputBuffer.put(inBuffer);
          this.codec.queueInputBuffer(inIndex, 0, inLength, 0L, 0);
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // A negative index, including format or buffer-change notices, ends the drain. Later
        // output is picked up on the next call, from the refreshed array after a buffer change.
        int outIndex = this.codec.dequeueOutputBuffer(bufferInfo, 0L);
        // drain every decoded PCM chunk into outBuffer
        while (outIndex >= 0)
        {
          java.nio.ByteBuffer outputBuffer = this.outputBuffers[outIndex];
          // Limits the read to the decoded region that bufferInfo reports.
          outputBuffer.position(bufferInfo.offset);
          outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
          byte[] outData = new byte[bufferInfo.size];
          outputBuffer.get(outData);
          // Chunks are appended, so two chunks of 2048 bytes leave outLength at 4096; outBuffer
          // must hold the total.
          System.arraycopy(outData, 0, outBuffer, outLength, bufferInfo.size);
          outLength += bufferInfo.size;
          // Hands the buffer back to the codec; false means it is not rendered to a surface.
          this.codec.releaseOutputBuffer(outIndex, false);
          outIndex = this.codec.dequeueOutputBuffer(bufferInfo, 0L);
        }
        if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
          this.outputBuffers = this.codec.getOutputBuffers();
      } catch (Exception exception) {
        // Any failure is only printed, and the bytes drained before it are still returned.
        exception.printStackTrace();
      }
      break;
    default:
      break;
    }
    return outLength;
  }

  public int getOutputBufferSize()
  {
    return outputBufferSize;
  }

  /**
   * Output buffer sizes are fixed per codec; samplesPerSecond is used by Speex, MP3 and AAC, and
   * bitsPerSample only by MP3.
   */
  public void init(int codecType, int samplesPerSecond, int bitsPerSample, int channelConfig)
  {
    this.initialized = false;
    this.codecType = codecType;
    int channelCount = 1;
    switch (this.codecType) {
    case AVFrame.MEDIA_CODEC_AUDIO_G726:
    case AVFrame.MEDIA_CODEC_AUDIO_G711U: // G.711 (flag 1)
    case 138: // G.711 (flag 0)
    	// One state serves all three G.711/G.726 types; the same fixed arguments are passed
    	// whichever of the three is chosen.
    	DecG726.g726_dec_state_create((byte)0, (byte)2);
    	this.outputBufferSize = 2048;
        break;
    case 140: // raw PCM
    	this.outputBufferSize = 65535;
        break;  
    case 139: // ADPCM
    	DecADPCM.ResetDecoder();
        this.outputBufferSize = 640;
        break;   
    case 141: // Speex
    	DecSpeex.InitDecoder(samplesPerSecond);
        this.outputBufferSize = 320;
        break; 
    case 142: // MP3
    	DecMp3.InitDecoder(samplesPerSecond, bitsPerSample);  
        this.outputBufferSize = 65535;
        break;
    case AVFrame.MEDIA_CODEC_AUDIO_AAC:
	      // Only the stereo channel setting selects two channels; every other value decodes as mono.
	      if (channelConfig == AudioFormat.CHANNEL_OUT_STEREO)
	    	  channelCount = 2;
	      try {
	        this.codec = MediaCodec.createDecoderByType("audio/mp4a-latm");
	       }
	      catch (IOException ioException) {
	        ioException.printStackTrace();
	      }
	      // Builds the AAC format from the given sample rate and the channel count chosen above.
	      MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", samplesPerSecond, channelCount);
	      // Fixed codec-specific data, read by the decoder during configure.
	      mediaFormat.setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(new byte[] { 21,-120 }));
	      this.codec.configure(mediaFormat, null, null, 0);
	      this.codec.start();
	      // Buffer arrays are fetched after start (the output one again after a buffer change).
	      // decode indexes them with the indices returned by dequeue.
	      this.inputBuffers = this.codec.getInputBuffers();
	      this.outputBuffers = this.codec.getOutputBuffers();
	      this.outputBufferSize = 65535;
	      break;
    default:
	      break;
    }
  }
}
