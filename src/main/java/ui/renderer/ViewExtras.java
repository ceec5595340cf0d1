package ui.renderer;

import android.view.View;

import garvoria.core.extensions.AccessibilityModel;
import garvoria.core.models.BoxDecoration;
import garvoria.core.models.DrawableModel;

import java.util.List;

/**
 * Applies a model's extensions to its view: a box decoration (background, foreground, elevation,
 * clipping) and what accessibility services are told. reset() undoes them for a pooled view.
 */
public final class ViewExtras {
    public static void apply(View view, List<DrawableModel> extras) {
        for (DrawableModel extra : extras) {
            if (extra instanceof BoxDecoration) {
                BoxDecoration decoration = (BoxDecoration) extra;
                view.setBackground(decoration.toBackground());
                if (decoration.foreground != null) {
                    view.setForeground(decoration.foreground.toDrawable());
                }
                view.setElevation(decoration.elevation);
                view.setClipToOutline(decoration.clipping);
            } else if (extra instanceof AccessibilityModel) {
                AccessibilityModel accessibility = (AccessibilityModel) extra;
                view.setContentDescription(accessibility.label);
                view.setImportantForAccessibility(accessibility.enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    public static void reset(View view) {
        view.setBackground(null);
        view.setForeground(null);
        view.setElevation(0);
        view.setClipToOutline(false);
        view.setContentDescription(null);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }
}
