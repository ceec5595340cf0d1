package com.lanvedor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.WaEditTextRunnable;

public class WaEditText extends AppCompatEditText {
    public ContextMenuListener contextMenuListener;

    /**
     * Offered each context menu item first; returning true consumes it.
     */
    public interface ContextMenuListener {
        boolean onContextMenuItem(int itemId);
    }

    public WaEditText(Context context) {
        super(context);
    }

    public WaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnContextMenuListener(ContextMenuListener listener) {
        this.contextMenuListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (this.contextMenuListener != null && this.contextMenuListener.onContextMenuItem(id)) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Shows the soft keyboard for this field; when posted, it is shown after the pending focus
     * change has been handled.
     */
    public void showKeyboard(boolean posted) {
        if (posted) {
            post(new WaEditTextRunnable(this));
        } else {
            refresh();
        }
    }

    public void refresh() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this, 0);
        }
    }
}
