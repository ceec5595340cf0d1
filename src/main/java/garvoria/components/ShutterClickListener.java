/*
 * Forwards a shutter tap to CameraComponentBinder.takePicture, which captures only while the
 * binder has an open camera.
 */
package garvoria.components;

import android.view.View;

public final class ShutterClickListener implements View.OnClickListener {
    private final CameraComponentBinder binder;

    public ShutterClickListener(CameraComponentBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View view) {
        CameraComponentBinder.takePicture(this.binder, view);
    }
}
