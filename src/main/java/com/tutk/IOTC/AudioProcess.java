/*
 * Pairs one encoder and one decoder, each holding this object.
 */
package com.tutk.IOTC;

public class AudioProcess {
	public AudioProcess$Encode mEncode = new AudioProcess$Encode(this);
	public AudioProcess$Decode mDecode = new AudioProcess$Decode(this);
}
