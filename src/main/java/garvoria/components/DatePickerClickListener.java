/*
 * Opens the date picker when its view is clicked, passing the stored context, date-set listener
 * and calendar to DatePickerComponentBinder.showDatePicker; the calendar decides which date the
 * dialog starts on.
 */
package garvoria.components;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import ui.renderer.GarvoriaContext;

public final class DatePickerClickListener implements View.OnClickListener {
    private final DatePickerDialog.OnDateSetListener listener;
    private final GarvoriaContext context;
    private final Calendar calendar;

    public DatePickerClickListener(GarvoriaContext ctx, DatePickerDialog.OnDateSetListener list, Calendar cal) {
        this.context = ctx;
        this.listener = list;
        this.calendar = cal;
    }

    @Override
    public final void onClick(View view) {
        DatePickerComponentBinder.showDatePicker(this.context, this.listener, this.calendar, view);
    }
}
