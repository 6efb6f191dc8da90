package com.syrafen.aiclock.function.faceold.camera;

/**
 * Receives the captured picture bytes and their rotation from CameraFragment.
 */
public interface CameraListener {
  void onPictureTaken(byte[] bytes, int rotation);
}
