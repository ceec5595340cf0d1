package com.lanvedor;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A field for a one-time code of a set length. Its listener is told of every edit and of the done
 * key.
 */
public class CodeInputField extends EditText {
    public CodeListener listener;
    public int length;

    public CodeInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    listener.onCodeChanged(editable.toString());
                }
            }
        });
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                    listener.onCodeSubmitted(getCode());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Takes codes of the given length, and tells the listener of edits.
     */
    public void setup(int length, CodeListener listener) {
        this.length = length;
        this.listener = listener;
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    public String getCode() {
        return getText().toString();
    }

    /**
     * Puts back a code; that is not an edit, so the listener is not told.
     */
    public void setCode(String code) {
        CodeListener codeListener = listener;
        listener = null;
        setText(code);
        listener = codeListener;
    }

    /**
     * Empty, with no listener and no length limit.
     */
    public void reset() {
        listener = null;
        setText("");
        setFilters(new InputFilter[0]);
    }

    public interface CodeListener {
        void onCodeChanged(String code);

        void onCodeSubmitted(String code);
    }
}
