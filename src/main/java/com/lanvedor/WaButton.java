package com.lanvedor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class WaButton extends AppCompatButton {
    public WaButton(Context context) {
        super(context);
    }

    public WaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
