/*
 * Receives the date chosen in the picker dialog and hands it, with the calendar, model, text field
 * and context captured at bind time, to DatePickerComponentBinder.onDateSet, which updates the
 * calendar, field and model and dispatches the action.
 */
package garvoria.components;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;

import garvoria.models.DatePickerModel;
import ui.renderer.GarvoriaContext;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final Calendar calendar;
    private final DatePickerModel model;
    private final GarvoriaContext context;
    private final TextInputEditText textField;

    public DateSetListener(Calendar calendar, DatePickerModel model, TextInputEditText textField, GarvoriaContext context) {
        this.calendar = calendar;
        this.model = model;
        this.textField = textField;
        this.context = context;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        DatePickerComponentBinder.onDateSet(this.calendar, this.model, this.textField, this.context, datePicker, year, month, dayOfMonth);
    }
}
