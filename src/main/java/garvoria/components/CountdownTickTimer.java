/*
 * Drives a countdown display: each tick writes the remaining whole seconds, formatted by
 * UpiPaymentLogger.formatTime with the binder's clock resources, into a text view. On finish it
 * hides the countdown root and dispatches the model's onFinish action with the model as its
 * argument.
 */
package garvoria.components;

import android.os.CountDownTimer;
import android.view.View;

import com.lanvedor.WaTextView;

import support.util.UpiPaymentLogger;
import garvoria.models.CountdownModel;
import app.external.base.common.internal.values.ValueFactory;
import ui.action.ActionArgs;
import ui.action.ActionDispatcher;
import ui.action.ActionEvent;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.List;

public class CountdownTickTimer extends CountDownTimer {
    public final GarvoriaContext context;
    public final WaTextView text;
    public final View root;
    public final CountdownModel state;
    public final CountdownComponentBinder binder;

    /**
     * millis and interval go to CountDownTimer; the binder passes the model's duration and 1000
     * ms.
     */
    public CountdownTickTimer(CountdownComponentBinder countdown, long millis, long interval, WaTextView text, View container, CountdownModel state, GarvoriaContext context) {
        super(millis, interval);
        this.binder = countdown;
        this.text = text;
        this.root = container;
        this.state = state;
        this.context = context;
    }

    /**
     * The root is hidden even when no onFinish action is set.
     */
    public void onFinish() {
        // Hide countdown
        root.setVisibility(View.GONE);
        ActionEvent actionEvent = this.state.onFinish;
        // Execute action if available
        if (actionEvent != null) {
            ActionDispatcher actionDispatcher = this.context.runtime.dispatcher;
            ActionEvent actionEvent2 = this.state.onFinish;
            // The model is wrapped as the single dispatch argument.
            List arrayList = new ArrayList();
            CountdownModel countdownModel = this.state;
            if (arrayList.size() == 0) {
                arrayList.add(ValueFactory.of(countdownModel));
                actionDispatcher.dispatch(actionEvent2, new ActionArgs(arrayList));
                return;
            }
            throw new IllegalArgumentException("arguments have to be continuous");
        }
    }

    public void onTick(long millisUntilFinished) {
        // Integer division drops the partial second, so 59999 ms left shows as 59 seconds.
        long secondsUntilFinished = millisUntilFinished / 1000;
        WaTextView waTextView = this.text;
        // Update text with formatted time
        waTextView.setText(UpiPaymentLogger.formatTime(this.binder.clock, secondsUntilFinished));
    }
}
