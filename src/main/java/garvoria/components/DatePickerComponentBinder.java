/*
 * Renders a date field that opens a picker dialog on click. bind builds one Calendar per binding,
 * seeded with the current date and shifted by yearOffset, and shares it between the click listener
 * that opens the dialog and the DateSetListener that receives the choice. onDateSet writes the
 * picked date back into that calendar, shows it in the field as dd/MM/yyyy, stores it in the model
 * and dispatches the model's action.
 */
package garvoria.components;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import garvoria.models.DatePickerModel;
import garvoria.screen.dialog.DateDialog;
import app.external.base.common.internal.values.ValueFactory;
import ui.action.ActionArgs;
import ui.action.ActionDispatcher;
import ui.action.ActionEvent;
import app.ui.garvoria.render.model.GarvoriaModel;
import ui.renderer.BaseRenderer;
import ui.renderer.GarvoriaContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePickerComponentBinder extends BaseRenderer {
    public static final DatePickerComponentBinder instance = new DatePickerComponentBinder();

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return View.inflate(garvoriaContext.context, 2131493096, null);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        DatePickerModel datePickerModel = (DatePickerModel) model;
        TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(2131297243);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(2131297284);
        String str = datePickerModel.hint;
        if (str != null) {
            textInputLayout.setHint(str);
        }
        Calendar instance = Calendar.getInstance();
        // A non-zero yearOffset moves the starting date by that offset; zero keeps today's date.
        if (datePickerModel.yearOffset != 0) {
            instance.set(1, instance.get(1) + datePickerModel.yearOffset);
        }
        textInputEditText.setOnClickListener(new DatePickerClickListener(garvoriaContext, new DateSetListener(instance, datePickerModel, textInputEditText, garvoriaContext), instance));
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        DatePickerModel datePickerModel = (DatePickerModel) model;
    }

    /**
     * Seeds the dialog from the calendar's current fields, so after a pick it reopens on the last
     * chosen date rather than the date set at bind time.
     */
    public static void showDatePicker(GarvoriaContext garvoriaContext, DatePickerDialog.OnDateSetListener onDateSetListener, Calendar calendar, View view) {
        ((AlertDialog) new DateDialog(
                garvoriaContext.context, 2131886327, onDateSetListener,
                calendar.get(1), calendar.get(2), calendar.get(5))).show();
    }

    public static void onDateSet(Calendar calendar, DatePickerModel datePickerModel, TextInputEditText textInputEditText, GarvoriaContext garvoriaContext, DatePicker datePicker, int year, int month, int day) {
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        // Locale.US keeps the digits and form the same whatever the device locale; the same text
        // is stored in the model and shown in the field.
        String format = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime());
        datePickerModel.text = format;
        textInputEditText.setText(format);
        ActionEvent actionEvent = datePickerModel.action;
        // The model, already holding the new text, is the only dispatch argument; with no action
        // the date is only stored and shown.
        if (actionEvent != null) {
            ActionDispatcher actionDispatcher = garvoriaContext.runtime.dispatcher;
            List arrayList = new ArrayList();
            if (arrayList.size() == 0) {
                arrayList.add(ValueFactory.of(datePickerModel));
                actionDispatcher.dispatch(actionEvent, new ActionArgs(arrayList));
                return;
            }
            throw new IllegalArgumentException("arguments have to be continuous");
        }
    }
}
