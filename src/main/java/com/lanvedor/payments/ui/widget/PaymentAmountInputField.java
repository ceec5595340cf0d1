package com.lanvedor.payments.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.data.payment.MoneyAmount;
import app.locale.AppResources;

import com.lanvedor.WaEditText;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

/**
 * Where an amount is typed: digits, with one decimal separator and two decimals when decimals
 * are allowed, never above the maximum amount; optionally grouped in thousands as typed, and with
 * a text size that shrinks as the amount grows. Typing hides the error shown under it.
 */
public class PaymentAmountInputField extends WaEditText {
    public final AppResources appResources = AppResources.getInstance();
    public MoneyAmount maxPaymentAmount;
    public boolean autoScaleTextSize;
    public boolean formatWithCommas;
    public boolean allowDecimal = true;
    public TextView errorTextView;
    public float defaultTextSize;
    public boolean formatting;

    public PaymentAmountInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.defaultTextSize = getTextSize();
        addTextChangedListener(new TextWatcher() {
            public String before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!formatting) {
                    formatting = true;
                    String text = accept(editable.toString()) ? normalize(editable.toString()) : this.before;
                    if (!text.equals(editable.toString())) {
                        editable.replace(0, editable.length(), text);
                    }
                    formatting = false;
                    if (errorTextView != null) {
                        errorTextView.setVisibility(View.GONE);
                    }
                    scaleText();
                }
            }
        });
    }

    public void setMaxPaymentAmount(MoneyAmount maxPaymentAmount) {
        this.maxPaymentAmount = maxPaymentAmount;
    }

    public void setAutoScaleTextSize(boolean autoScaleTextSize) {
        this.autoScaleTextSize = autoScaleTextSize;
    }

    public void setFormatWithCommas(boolean formatWithCommas) {
        this.formatWithCommas = formatWithCommas;
    }

    public void setAllowDecimal(boolean allowDecimal) {
        this.allowDecimal = allowDecimal;
    }

    public void setErrorTextView(TextView errorTextView) {
        this.errorTextView = errorTextView;
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Whether the text is an amount that may be typed: digits, at most one decimal separator
     * (none when decimals are not allowed) with at most two digits after it, not above the
     * maximum.
     */
    public boolean accept(String text) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(this.appResources.getLocale());
        String plain = digitsOf(text, symbols);
        if (plain == null) {
            return false;
        }
        int point = plain.indexOf('.');
        if (point >= 0 && (!this.allowDecimal || plain.length() - point - 1 > 2)) {
            return false;
        }
        if (this.maxPaymentAmount != null && !plain.isEmpty() && !plain.equals(".")
                && new BigDecimal(plain.endsWith(".") ? plain + "0" : plain).compareTo(this.maxPaymentAmount.value) > 0) {
            return false;
        }
        return true;
    }

    /**
     * The amount grouped in thousands when formatWithCommas, else as typed.
     */
    public String normalize(String text) {
        if (!this.formatWithCommas) {
            return text;
        }
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(this.appResources.getLocale());
        String plain = digitsOf(text, symbols);
        int point = plain.indexOf('.');
        String whole = point >= 0 ? plain.substring(0, point) : plain;
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                grouped.append(symbols.getGroupingSeparator());
            }
            grouped.append(whole.charAt(i));
        }
        if (point >= 0) {
            grouped.append(symbols.getDecimalSeparator()).append(plain.substring(point + 1));
        }
        return grouped.toString();
    }

    // The text without grouping, "." as the decimal separator; null if it holds anything else.
    private static String digitsOf(String text, DecimalFormatSymbols symbols) {
        StringBuilder plain = new StringBuilder();
        boolean point = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                plain.append(c);
            } else if (c == symbols.getDecimalSeparator() && !point) {
                plain.append('.');
                point = true;
            } else if (c != symbols.getGroupingSeparator()) {
                return null;
            }
        }
        return plain.toString();
    }

    // Longer amounts get smaller text, down to half the size, so the amount fits its width.
    public void scaleText() {
        if (!this.autoScaleTextSize || getWidth() == 0) {
            return;
        }
        float size = this.defaultTextSize;
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float current = getPaint().getTextSize();
        getPaint().setTextSize(size);
        while (size > this.defaultTextSize / 2 && getPaint().measureText(getText().toString()) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        getPaint().setTextSize(current);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
