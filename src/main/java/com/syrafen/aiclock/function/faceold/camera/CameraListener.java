package com.syrafen.aiclock.function.faceold.camera;

/**
 * Receives the captured picture bytes and the camera side that took them from CameraFragment.
 */
public interface CameraListener {
  void onPictureTaken(byte[] bytes, int facing);
}
