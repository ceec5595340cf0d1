package app.doodle.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanvedor.doodle.ColorPickerView;

/**
 * The dialog that writes or rewrites a text on the doodle: a full-screen input over the picture
 * with a color picker at the side, where the editor's picker is. A touch outside the text
 * dismisses it; touchX and touchY keep where (on the screen), so the editor can pass a touch on
 * one of its tool buttons on.
 */
public class ColorDialog extends Dialog {
    public String text;
    public int color;
    public float textSize;
    public int strokeWidth;
    public int colorPickerHeight;
    public boolean colorPickerHidden;
    public float touchX = -1;
    public float touchY = -1;
    public Callback callback;
    public EditText textInput;
    public ColorPickerView picker;

    public ColorDialog(Activity activity, String text, int color, float textSize, int strokeWidth) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        this.strokeWidth = strokeWidth;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    @Override
    public void show() {
        FrameLayout root = new FrameLayout(getContext());
        textInput = new EditText(getContext());
        textInput.setText(text);
        textInput.setSelection(text.length());
        textInput.setTextColor(color);
        textInput.setBackground(null);
        textInput.setGravity(Gravity.CENTER);
        if (textSize > 0) {
            textInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        root.addView(textInput, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        picker = new ColorPickerView(getContext());
        picker.setColor(color);
        picker.setListener(new ColorPickerView.Listener() {
            @Override
            public void onStrokeCommitted() {
            }

            @Override
            public void onStrokeChanged(float size, int pickedColor) {
                ColorDialog.this.color = pickedColor;
                textInput.setTextColor(pickedColor);
                if (callback != null) {
                    callback.onColorChanged(pickedColor);
                }
            }
        });
        int width = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        root.addView(picker, new FrameLayout.LayoutParams(width,
                colorPickerHeight > 0 ? colorPickerHeight : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    dismiss();
                }
                return true;
            }
        });
        setContentView(root);
        super.show();
        if (colorPickerHidden) {
            // The editor's picker was not showing, so this one slides in.
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slide.setDuration(180L);
            slide.setInterpolator(new DecelerateInterpolator());
            picker.startAnimation(slide);
        }
    }

    @Override
    public void dismiss() {
        if (textInput != null) {
            text = textInput.getText().toString().trim();
        }
        super.dismiss();
    }

    public interface Callback {
        void onColorChanged(int color);
    }
}
