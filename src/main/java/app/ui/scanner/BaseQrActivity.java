package app.ui.scanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import app.ui.jid.Jid;
import app.ui.pairing.LinkStore;
import garvoria.CameraPreview;

/**
 * A screen that reads QR codes with the back camera: the camera's picture under the scanning
 * frame, a hint line and a progress spinner. It asks for the camera when it may not use it yet
 * and closes when refused. Once the camera is open the subclass is told to start scanning; the
 * screen closes when a computer has been linked.
 */
public abstract class BaseQrActivity extends DialogToastActivity implements LinkStore.Observer {
    public static final int CAMERA_REQUEST = 1;

    public View scannerView;
    public View progressView;
    public Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scanner);
        CameraPreview preview = new CameraPreview(this);
        ((ViewGroup) findViewById(R.id.qr_scanner_preview)).addView(preview,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.scannerView = preview;
        this.progressView = findViewById(R.id.qr_scanner_progress);
        LinkStore.getInstance().observers.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    public void openCamera() {
        if (this.camera != null) {
            return;
        }
        try {
            this.camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e("qrscanner/camera-open-failed", e);
        }
        if (this.camera == null) {
            finish();
            return;
        }
        ((CameraPreview) this.scannerView).camera = this.camera;
        startScanning();
    }

    /**
     * Frames of the camera's preview go to the callback from now on.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (this.camera != null) {
            this.camera.setPreviewCallback(callback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
            ((CameraPreview) this.scannerView).camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        LinkStore.getInstance().observers.unregister(this);
        super.onDestroy();
    }

    public abstract void startScanning();

    public void showProgress(boolean show) {
        this.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The server does not let this account link a computer.
     */
    public void onForbidden() {
        this.appGlobals.showToast(R.string.device_link_forbidden, 1);
        finish();
    }

    @Override
    public void onLinked(Jid device) {
        finish();
    }
}
