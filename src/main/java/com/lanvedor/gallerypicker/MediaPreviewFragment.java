package com.lanvedor.gallerypicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import app.core.CoreServices;
import app.doodle.annotation.DoodleEditor;
import app.doodle.annotation.shape.TextBubble;
import app.doodle.annotation.text.FontProvider;
import app.doodle.annotation.text.StyleProvider;
import app.doodle.annotation.text.ToolsetFactory;
import app.emoji.ChatAnalytics;
import app.locale.AppResources;
import app.pack.PackActions;
import app.pack.PackRepository;
import app.stickers.PackSource;
import app.ui.core.ClockSource;
import app.util.AsyncTaskRunner;
import app.ui.filter.ControlsPadding;
import app.ui.media.MessageStore;
import app.util.ViewHider;
import common.anim.FadeAnimations;
import d.g.filter.PreviewFragment;
import com.lanvedor.util.MediaFileUtils;

import shape.bubble.BubbleShape;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The preview of a picture about to be sent (its uri in the arguments, its mediaId): the picture,
 * the doodle editor over it and the filter sheet under it. The activity that holds it hears of the
 * sheet's moves when it is a FilterSheetListener, and is the MediaProvider of a preview that asks
 * it about the media picked. A video's preview (VideoPreviewFragment) stands on this one, with its
 * own layout and the hooks below.
 */
public class MediaPreviewFragment extends Fragment {
    public static final String ARG_URI = "uri";

    public final int[] locationOnScreen = new int[2];
    public Uri mediaId;
    public ControlsPadding controlsPadding;
    public GestureListener gestureListener;
    public Bitmap bitmap;
    public PreviewImage previewImage;
    public Controls controls;
    public DoodleEditor doodleEditor;
    public DoodleEditor.EditorListener editorListener;
    public DoodleEditor.BlurSource bitmapSource;
    public PreviewFragment filterPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity = getActivity();
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable(ARG_URI);
        this.mediaId = uri;
        this.controlsPadding = new ControlsPadding(view.findViewById(R.id.controls_padding));
        this.gestureListener = createGestureListener();
        editorListener = new EditorCallbacks(this);
        ImageView image = view.findViewById(R.id.filter_preview_image);
        if (image == null) {
            // A video's preview: its controls make way for the color picker, its frame is blurred.
            controls = new Controls(view.findViewById(R.id.controls_container));
            bitmapSource = new FrameBlurSource(this);
            doodleEditor = createDoodleEditor(activity, view);
            return;
        }
        previewImage = new PreviewImage(image);
        controls = new Controls(view.findViewById(R.id.filter_sheet));
        if (uri != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                Log.e("mediapreview/load " + uri, e);
            }
        }
        previewImage.setBitmap(bitmap);
        bitmapSource = new PictureBlurSource(this);
        doodleEditor = createDoodleEditor(activity, view);
        filterPreview = new PreviewFragment(activity, view, new FilterPreviewCallback(this), AppResources.getInstance(),
                ClockSource.getInstance(), AsyncTaskRunner.getInstance().executor, 0);
        filterPreview.sourceBitmap = bitmap;
    }

    public DoodleEditor createDoodleEditor(Activity activity, View view) {
        return new DoodleEditor(activity, new ViewHider(), AsyncTaskRunner.getInstance(), CoreServices.getInstance(),
                ChatAnalytics.getInstance(), new FontProvider(), AppResources.getInstance(), PackRepository.getInstance(),
                new PackActions(), new StyleProvider(), new ToolsetFactory(), PackSource.getInstance(), view,
                editorListener, null, bitmapSource, false, true, true, false);
    }

    /** The views are bound and the preview is set up; the holder may now show it. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            onViewInitialized(getView());
        }
    }

    public void onViewInitialized(View view) {
    }

    public MediaProvider getProvider() {
        return (MediaProvider) getActivity();
    }

    /** A touch on the preview: a touch on a text opens it for editing. */
    public GestureListener createGestureListener() {
        return new GestureListener() {
            @Override
            public boolean onShapeTouch(BubbleShape shape, float x, float y) {
                if (shape instanceof TextBubble) {
                    doodleEditor.showTextEditor((TextBubble) shape);
                    return true;
                }
                return false;
            }

            @Override
            public void onHide() {
                controls.hide(true);
            }

            @Override
            public void onShow() {
                controls.show();
            }
        };
    }

    /** Whether the preview keeps a touch at the point rather than its holder (e.g. to turn pages). */
    public boolean onTouchEvent(float x, float y) {
        return doodleEditor.isInsideEditArea(x, y);
    }

    /** The system bars' insets, for the preview to keep clear of. */
    public void applyInsets(Rect insets) {
    }

    /** The holder shows the preview ready for editing, and takes it away. */
    public void onEditStart() {
    }

    public void onEditEnd() {
    }

    public void onEditCancel() {
    }

    /** What the preview plays stops as the holder turns away from it; the picture has nothing to stop. */
    public void onStopVideo() {
    }

    public void pauseVideo() {
    }

    /** Whether something was playing. */
    public boolean pausePlayback() {
        return false;
    }

    public void onTrimStart() {
    }

    /** The picture as it is shown now. */
    public Bitmap getCurrentFrame() {
        return previewImage == null ? null : previewImage.bitmap;
    }

    /** The picture as it goes out: as shown (its filter applied), with the doodle drawn onto it. */
    public Bitmap getEditedPicture() {
        Bitmap shown = getCurrentFrame();
        if (shown == null || !doodleEditor.doodleView.hasShapes()) {
            return shown;
        }
        Bitmap edited = shown.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(edited);
        // From the view, where the doodle lies over the picture as fitted, to the picture's pixels.
        Matrix toPicture = new Matrix();
        previewImage.view.getImageMatrix().invert(toPicture);
        canvas.concat(toPicture);
        float scale = doodleEditor.doodleView.getStrokeScale();
        canvas.scale(scale, scale);
        for (BubbleShape shape : doodleEditor.doodleView.shapes) {
            shape.draw(canvas);
        }
        return edited;
    }

    public FilterSheetListener getFilterSheetListener() {
        return getActivity() instanceof FilterSheetListener ? (FilterSheetListener) getActivity() : null;
    }

    /** The filters and the doodle's tools don't show together. */
    public void collapseFilterSheet() {
        if (filterPreview != null && filterPreview.sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            filterPreview.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /** The picture as shown, scaled to fit its view. */
    public static class PreviewImage {
        public final ImageView view;
        public Bitmap bitmap;

        public PreviewImage(ImageView view) {
            this.view = view;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            view.setImageBitmap(bitmap);
        }

        /** Whether the point, in the view's coordinates, is on the picture rather than beside it. */
        public boolean containsPoint(float x, float y) {
            Drawable drawable = view.getDrawable();
            if (drawable == null) {
                return false;
            }
            RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = view.getImageMatrix();
            matrix.mapRect(shown);
            shown.offset(view.getPaddingLeft(), view.getPaddingTop());
            return shown.contains(x, y);
        }
    }

    /** The controls under the picture (the filter sheet) make way for the doodle's color picker. */
    public static class Controls {
        public static final long FADE_MS = 200;

        public final View view;

        public Controls(View view) {
            this.view = view;
        }

        public void onColorPickerShown(boolean animate) {
            hide(animate);
        }

        public void onColorPickerHidden() {
            show();
        }

        public void hide(boolean animate) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
                if (animate) {
                    view.startAnimation(FadeAnimations.create(1.0f, 0.0f, FADE_MS));
                }
            }
        }

        public void show() {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** While the text panel is open its background shows the video's frame blurred. */
    public static class FrameBlurSource implements DoodleEditor.BlurSource {
        public final MediaPreviewFragment fragment;

        public FrameBlurSource(MediaPreviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean prepareForBlur() {
            return fragment.pausePlayback();
        }

        @Override
        public Bitmap getBitmap() {
            return fragment.getCurrentFrame();
        }

        @Override
        public void restoreAfterBlur() {
        }
    }

    /** While the text panel is open its background shows the picture blurred instead of the picture. */
    public static class PictureBlurSource implements DoodleEditor.BlurSource {
        public final MediaPreviewFragment fragment;

        public PictureBlurSource(MediaPreviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean prepareForBlur() {
            View view = fragment.previewImage.view;
            boolean shown = view.getVisibility() == View.VISIBLE;
            view.setVisibility(View.INVISIBLE);
            return shown;
        }

        @Override
        public Bitmap getBitmap() {
            return fragment.previewImage.bitmap;
        }

        @Override
        public void restoreAfterBlur() {
            fragment.previewImage.view.setVisibility(View.VISIBLE);
        }
    }

    public static class EditorCallbacks implements DoodleEditor.EditorListener {
        public final MediaPreviewFragment fragment;

        public EditorCallbacks(MediaPreviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onDoodleTouch(BubbleShape shape, float x, float y) {
            return fragment.gestureListener.onShapeTouch(shape, x, y);
        }

        @Override
        public void onControlsHidden() {
            fragment.controls.hide(true);
        }

        @Override
        public void onControlsShown() {
            fragment.controls.show();
        }

        /** Touches go to the doodle while it shows. */
        @Override
        public void onDoodleShown() {
            if (fragment.previewImage != null) {
                fragment.previewImage.view.setEnabled(false);
            }
        }

        @Override
        public void onDoodleHidden() {
            if (fragment.previewImage != null) {
                fragment.previewImage.view.setEnabled(true);
            }
        }

        @Override
        public void onToolSelected() {
            fragment.collapseFilterSheet();
        }

        @Override
        public void onSelectionCleared() {
            fragment.collapseFilterSheet();
        }
    }

    public static class FilterPreviewCallback implements PreviewFragment.Callback {
        public final MediaPreviewFragment fragment;

        public FilterPreviewCallback(MediaPreviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFilterApplied(int position, Bitmap bitmap) {
            fragment.previewImage.setBitmap(bitmap);
        }

        @Override
        public void reset() {
            fragment.previewImage.setBitmap(fragment.bitmap);
        }
    }

    /** What a touch on the preview does, and what follows when its controls hide and show. */
    public interface GestureListener {
        /** shape is the doodle's shape at the point, if any; true when the touch was used. */
        boolean onShapeTouch(BubbleShape shape, float x, float y);

        void onHide();

        void onShow();
    }

    /** The holder of the previews: what was picked, and what was chosen for each (by its uri). */
    public interface MediaProvider {
        Uri getCurrentMediaId();

        File getFile(Uri mediaId);

        /** What is known of the video already, or null to read it from its file. */
        MediaFileUtils.VideoInfo getVideoInfo(Uri mediaId);

        boolean isTrimming(Uri mediaId);

        void setTrimming(Uri mediaId, boolean trimming);

        /** The range kept of the video (x its start, y its end, in ms), or null for the whole. */
        Point getSavedPoint(Uri mediaId);

        String getDoodleJson(Uri mediaId);

        /** The chats the media goes to. */
        List getSelectedItems();

        MessageStore getMessageStore();

        void onHide();

        void onShow();
    }

    /** What the activity holding the preview hears of the filter sheet. */
    public interface FilterSheetListener {
        void onFilterSheetSlide(float offset);

        void onFilterSheetCollapsed();

        void onFilterSheetExpanded();

        void onFilterSheetOpening();

        void onFilterSheetClosing();
    }
}
