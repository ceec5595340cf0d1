/*
 * Passes the captured picture bytes and the camera that took them to
 * CameraComponentBinder.savePicture for the binder given at construction.
 */
package garvoria.components;

import android.hardware.Camera;

public final class CameraPictureListener implements Camera.PictureCallback {
    private final CameraComponentBinder binder;

    public CameraPictureListener(CameraComponentBinder binder) {
        this.binder = binder;
    }

    public final void onPictureTaken(byte[] data, Camera camera) {
        CameraComponentBinder.savePicture(this.binder, data, camera);
    }
}
