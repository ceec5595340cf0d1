/*
 * Forwards each click, with the clicked view, to the static WebImagePicker.handleClick, along with
 * the picker given at construction.
 */
package app.ui;

import android.view.View;

import com.lanvedor.WebImagePicker;

public final class WebImagePickerClickListener2 implements View.OnClickListener {
    private final WebImagePicker picker;

    public WebImagePickerClickListener2(WebImagePicker picker) {
        this.picker = picker;
    }

    public final void onClick(View view) {
        WebImagePicker.handleClick(this.picker, view);
    }
}
