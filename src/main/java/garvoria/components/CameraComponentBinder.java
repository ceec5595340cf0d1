/*
 * Renders a camera component: it opens a camera, adds a live preview to the layout, and on a
 * shutter tap captures a frame, rotates and optionally crops it, saves it as a file and dispatches
 * the model's action with the file name. bindCamera fills the state the later steps read (camera,
 * id, preview size, file name, overlay mode, context, action) and wires the shutter to
 * ShutterClickListener, which calls takePicture. The picture returns through CameraPictureListener
 * into savePicture. unbind removes the preview and releases the camera. The fields live on one
 * static instance, so each bind overwrites what the last one set.
 */
package garvoria.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvedor.garvoria.GarvoriaCameraOverlay;

import garvoria.CameraPreview;
import garvoria.MapConverter;
import garvoria.models.CameraModel;
import garvoria.storage.CapturedImageStore;
import app.util.LogUtil;
import app.external.base.common.internal.values.ValueFactory;
import ui.action.ActionArgs;
import ui.action.ActionDispatcher;
import ui.action.ActionEvent;
import app.ui.garvoria.render.model.GarvoriaModel;
import ui.renderer.BaseRenderer;
import ui.renderer.GarvoriaContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraComponentBinder extends BaseRenderer {
    public GarvoriaContext context;
    public ActionEvent actionRef;
    public Camera camera;
    public int cameraId;
    public String fileName;
    public int overlayMode;
    /**
     * Built once with this binder, so every capture this binder starts ends in savePicture through
     * this same callback.
     */
    public Camera.PictureCallback pictureCallback = new CameraPictureListener(this);
    public int previewHeight;
    public int previewWidth;

    /**
     * Shared instance used for rendering; the camera fields are single values on it, so only one
     * camera binding is tracked at a time.
     */
    public static final CameraComponentBinder instance = new CameraComponentBinder();
    public GarvoriaCameraOverlay overlay;

    /**
     * Does nothing when no camera is open, for example after Camera.open failed in bindCamera or
     * after unbind released it.
     */
    public static void takePicture(CameraComponentBinder cameraComponentBinder, View v) {
        if (cameraComponentBinder.camera != null) {
            cameraComponentBinder.camera.takePicture(null, null, cameraComponentBinder.pictureCallback);
        }
    }

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return View.inflate(garvoriaContext.context, 2131492935, null);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        bindCamera(garvoriaContext, view, (CameraModel) model);
    }

    /**
     * Turns raw picture bytes into a bitmap scaled to previewWidth by previewHeight and then
     * rotated to match the sensor and the current display orientation. Both intermediate bitmaps
     * are recycled, so only the returned one stays valid. It reads context and cameraId, so
     * bindCamera must have run first.
     */
    public final Bitmap decodeAndRotate(byte[] picture) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
        Bitmap bitmap = Bitmap.createScaledBitmap(decodeByteArray, this.previewWidth, this.previewHeight, false);
        decodeByteArray.recycle();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, cameraInfo);
        int currentRotation = 0;
        // Maps the display rotation code 0 to 3 to degrees: 0, 90, 180 or 270.
        switch (((WindowManager) this.context.context.getSystemService("window")).getDefaultDisplay().getRotation()) {
            case 0:
                currentRotation = 0;
                break;
            case 1:
                currentRotation = 90;
                break;
            case 2:
                currentRotation = 180;
                break;
            case 3:
                currentRotation = 270;
                break;
        }
        // Combines sensor orientation and display rotation: for facing 1 the two are added,
        // otherwise the display rotation is subtracted, with 360 added first so the result is
        // never negative. Example: orientation 90 and display code 1 (90 degrees) give 180 for
        // facing 1, otherwise (90 - 90 + 360) % 360 = 0.
        int rotation = cameraInfo.orientation;
        if (cameraInfo.facing == 1) {
            rotation = (rotation + currentRotation) % 360;
        } else {
            rotation = ((rotation - currentRotation) + 360) % 360;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotation);
        // The filter flag smooths pixels while the matrix turns the bitmap; for 90 or 270 degrees
        // the result's width and height are swapped.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return bitmap2;
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        CameraModel cameraModel = (CameraModel) model;
        // Walks the children backwards so removing one does not shift the indexes still to be
        // visited; only CameraPreview children are removed, and the rest of the layout stays.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(2131296440);
        for (int i = frameLayout.getChildCount() - 1; i >= 0; i--) {
            if (frameLayout.getChildAt(i) instanceof CameraPreview) {
                frameLayout.removeViewAt(i);
            }
        }
        // Releasing and nulling the field makes takePicture ignore later taps and makes
        // savePicture skip restarting the preview on the released camera.
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    public void bindCamera(GarvoriaContext garvoriaContext, View view, CameraModel cameraModel) {
        // The preview size takes the system display's height as its width and its width as its
        // height; decodeAndRotate scales each capture to this size, and the CameraPreview below
        // gets the two swapped back.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        this.previewWidth = displayMetrics.heightPixels;
        this.previewHeight = displayMetrics.widthPixels;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(2131296440);
        // Only the exact string "front" picks camera id 1; anything else, including null, picks id
        // 0.
        if (TextUtils.equals(cameraModel.facing, "front")) {
            this.cameraId = 1;
        } else {
            this.cameraId = 0;
        }
        Camera camera = null;
        // Fall back to the first camera when the requested one does not exist
        int open = (Camera.getNumberOfCameras() < this.cameraId + 1) ? 0 : this.cameraId;
        // Example: on a device with one camera, requesting id 1 gives 1 < 2, so camera 0 opens. If
        // opening throws, the error is only logged and the camera field ends up null.
        try {
            camera = Camera.open(open);
        } catch (Exception e) {
            LogUtil.logError("CAMERA EXPECTION", e);
        }
        this.camera = camera;
        this.fileName = cameraModel.fileName;
        this.overlay = (GarvoriaCameraOverlay) view.findViewById(2131296581);
        CameraPreview cameraPreview = new CameraPreview(garvoriaContext.context);
        cameraPreview.camera = this.camera;
        cameraPreview.surfaceWidth = this.previewHeight;
        cameraPreview.surfaceHeight = this.previewWidth;
        cameraPreview.cameraId = this.cameraId;
        // The card overlay is shown, and overlayMode set to 1 so savePicture crops to its frame,
        // only for overlayType "card"; null or any other value hides it and the full image is
        // saved.
        String str = cameraModel.overlayType;
        if (str == null || !str.equals("card")) {
            this.overlay.setVisibility(View.GONE);
            this.overlayMode = 0;
        } else {
            this.overlay.setVisibility(View.VISIBLE);
            this.overlayMode = 1;
        }
        frameLayout.addView(cameraPreview);
        ImageView shutterButton = (ImageView) view.findViewById(2131298244);
        // context and actionRef are kept because savePicture reads them later to dispatch the
        // action; the shutter listener is attached last, after this state is set.
        this.context = garvoriaContext;
        this.actionRef = cameraModel.action;
        shutterButton.setOnClickListener(new ShutterClickListener(this));
    }

    /**
     * Runs when a picture arrives: it restarts the preview, picks a file name, writes the
     * processed image into CapturedImageStore and, when an action is set, dispatches it with a map
     * holding file_name.
     */
    public static void savePicture(CameraComponentBinder cameraComponentBinder, byte[] bArr, Camera camera) {
        // Taking a picture stops the preview, so it is started again for the next shot, unless the
        // view was unbound and its camera released meanwhile.
        if (camera == cameraComponentBinder.camera) {
            camera.startPreview();
        }
        String name = cameraComponentBinder.fileName;
        CapturedImageStore instance = CapturedImageStore.getInstance();
        // A null or empty model file name falls back to IMG_ followed by the current date and time
        // in yyyyMMdd_HHmmss form and .jpg.
        if (TextUtils.isEmpty(name)) {
            name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        }
        File imageFile = instance.getImageFile(name);
        // If the store returns no file, nothing is written and no action is dispatched.
        if (imageFile != null) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(imageFile);
                Bitmap decodeAndRotate = cameraComponentBinder.decodeAndRotate(bArr);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (cameraComponentBinder.overlayMode == 1) {
                    // Crop to the frame shown by the card overlay
                    int cropLeft = cameraComponentBinder.overlay.frameLeft;
                    int cropTop = cameraComponentBinder.overlay.frameTop;
                    // The crop size is the frame's right minus left by bottom minus top; for
                    // example frameLeft 100 and frameRight 600 give a width of 500.
                    Bitmap createBitmap = Bitmap.createBitmap(decodeAndRotate, cropLeft, cropTop,
                            cameraComponentBinder.overlay.frameRight - cropLeft,
                            cameraComponentBinder.overlay.frameBottom - cropTop);
                    decodeAndRotate.recycle();
                    // Both branches compress at quality 100 into memory first; the bytes reach the
                    // file only after encoding has finished.
                    createBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    createBitmap.recycle();
                } else {
                    decodeAndRotate.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                }
                decodeAndRotate.recycle();
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.close();
                // The action is dispatched only after the file was written and closed, so a
                // handler using file_name gets a complete file; an IOException skips the dispatch
                // and is only logged.
                HashMap hashMap = new HashMap();
                hashMap.put("file_name", name);
                if (cameraComponentBinder.actionRef != null) {
                    ActionDispatcher actionDispatcher = cameraComponentBinder.context.runtime.dispatcher;
                    ActionEvent actionEvent = cameraComponentBinder.actionRef;
                    List arrayList = new ArrayList();
                    // The map is converted and wrapped as the single argument of the dispatched
                    // action.
                    Map convertedMap = MapConverter.convert(hashMap);
                    if (arrayList.size() == 0) {
                        arrayList.add(ValueFactory.of(convertedMap));
                        actionDispatcher.dispatch(actionEvent, new ActionArgs(arrayList));
                        return;
                    }
                    throw new IllegalArgumentException("arguments have to be continuous");
                }
            } catch (IOException e) {
                LogUtil.logError("CAMERA SAVE", e);
            } finally {
                // Closes the stream on every exit, including the return after dispatch and the
                // IOException path; a close that fails here is ignored.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
