package com.lanvedor.gallerypicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import app.util.ViewHider;
import common.anim.FadeAnimations;
import d.g.filter.PreviewFragment;
import shape.bubble.BubbleShape;

import java.io.IOException;
import java.io.InputStream;

/**
 * The preview of a picture about to be sent (its uri in the arguments): the picture, the doodle
 * editor over it and the filter sheet under it. The activity that holds it hears of the sheet's
 * moves when it is a FilterSheetListener.
 */
public class MediaPreviewFragment extends Fragment {
    public static final String ARG_URI = "uri";

    public final int[] locationOnScreen = new int[2];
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
        previewImage = new PreviewImage((ImageView) view.findViewById(R.id.filter_preview_image));
        controls = new Controls(view.findViewById(R.id.filter_sheet));
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable(ARG_URI);
        if (uri != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                Log.e("mediapreview/load " + uri, e);
            }
        }
        previewImage.setBitmap(bitmap);
        editorListener = new EditorCallbacks(this);
        bitmapSource = new PictureBlurSource(this);
        doodleEditor = new DoodleEditor(activity, new ViewHider(), AsyncTaskRunner.getInstance(), CoreServices.getInstance(),
                ChatAnalytics.getInstance(), new FontProvider(), AppResources.getInstance(), PackRepository.getInstance(),
                new PackActions(), new StyleProvider(), new ToolsetFactory(), PackSource.getInstance(), view,
                editorListener, null, bitmapSource, false, true, true, false);
        filterPreview = new PreviewFragment(activity, view, new FilterPreviewCallback(this), AppResources.getInstance(),
                ClockSource.getInstance(), AsyncTaskRunner.getInstance().executor, 0);
        filterPreview.sourceBitmap = bitmap;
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

        /** A touch on a text opens it for editing. */
        @Override
        public boolean onDoodleTouch(BubbleShape shape, float x, float y) {
            if (shape instanceof TextBubble) {
                fragment.doodleEditor.showTextEditor((TextBubble) shape);
                return true;
            }
            return false;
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
            fragment.previewImage.view.setEnabled(false);
        }

        @Override
        public void onDoodleHidden() {
            fragment.previewImage.view.setEnabled(true);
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

    /** What the activity holding the preview hears of the filter sheet. */
    public interface FilterSheetListener {
        void onFilterSheetSlide(float offset);

        void onFilterSheetCollapsed();

        void onFilterSheetExpanded();

        void onFilterSheetOpening();

        void onFilterSheetClosing();
    }
}
