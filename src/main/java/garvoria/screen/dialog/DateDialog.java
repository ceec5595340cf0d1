package garvoria.screen.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date dialog of a date field, in the theme given.
 */
public class DateDialog extends DatePickerDialog {
    public DateDialog(Context context, int themeResId, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, themeResId, listener, year, month, dayOfMonth);
    }
}
