/*
 * MediaCodecMonitor and Monitor both implement this interface, check the camera and channel of
 * each call, and leave the other callbacks empty. Monitor uses receiveFrameData and
 * MediaCodecMonitor uses receiveFrameDataForMediaCodec. Both register with attachCamera and
 * unregister with deattachCamera.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

/**
 * What a camera reports: session and channel states (Camera.CONNECTION_STATE_*), frame
 * statistics once a second, decoded pictures, received frames for a hardware decoder, and IO
 * control messages. Calls come on the camera's threads.
 */
public interface IRegisterIOTCListener {
  void receiveSessionInfo(Camera camera, int resultCode);

  void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

  void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount);

  void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

  void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId);

  void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data);
}
