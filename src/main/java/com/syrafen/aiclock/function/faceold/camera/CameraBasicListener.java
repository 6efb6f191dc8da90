/*
 * Lets CameraActivity hand its CameraListener to whichever fragment implements this.
 */
package com.syrafen.aiclock.function.faceold.camera;

interface CameraBasicListener {
    void setActivityListener(CameraListener cameraListener);
}
