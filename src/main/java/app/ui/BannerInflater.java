package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedor.WaEditText;

import app.locale.AppResources;

/**
 * Inflates layouts in the text direction of the app's locale.
 */
public class BannerInflater {
    public static View inflate(AppResources resources, LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflate(resources, inflater, layoutId, root, attachToRoot, null);
    }

    /**
     * mirroredIds names views whose content is flipped horizontally in a right-to-left locale.
     */
    public static View inflate(AppResources resources, LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot, int[] mirroredIds) {
        View view = inflater.inflate(layoutId, root, attachToRoot);
        bindTo(resources, view, mirroredIds);
        return view;
    }

    public static void bindTo(AppResources resources, View view, int[] mirroredIds) {
        view.setLayoutDirection(resources.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        if (mirroredIds != null && resources.isRtl()) {
            for (int id : mirroredIds) {
                View mirrored = view.findViewById(id);
                if (mirrored != null) {
                    mirrored.setScaleX(-1.0f);
                }
            }
        }
    }

    // Aligns the text with the start of the layout, whatever the direction of the text itself.
    public static void applyStyle(TextView textView) {
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    // Phone numbers read left to right in every locale.
    public static void setupPhoneField(WaEditText editText) {
        editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }
}
