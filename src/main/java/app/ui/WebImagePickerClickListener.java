/*
 * Click listener that ignores which view was clicked and calls handleClick on the captured
 * WebImagePicker.
 */
package app.ui;

import android.view.View;

import com.lanvedor.WebImagePicker;

public final class WebImagePickerClickListener implements View.OnClickListener {
    private final WebImagePicker activity;

    public WebImagePickerClickListener(WebImagePicker activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleClick();
    }
}
