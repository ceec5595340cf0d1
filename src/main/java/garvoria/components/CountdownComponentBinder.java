/*
 * Renders a countdown. bind shows the view and, for a positive duration, sets the label and starts
 * a CountdownTickTimer that it stores in the model. unbind cancels that timer, clears the label
 * and hides the view.
 */
package garvoria.components;

import android.os.CountDownTimer;
import android.view.View;

import com.lanvedor.WaTextView;

import app.locale.AppResources;
import garvoria.models.CountdownModel;
import app.ui.garvoria.render.model.GarvoriaModel;
import ui.renderer.BaseRenderer;
import ui.renderer.GarvoriaContext;

public class CountdownComponentBinder extends BaseRenderer {
    /**
     * Handed by the timer to the time formatter on every tick.
     */
    public final AppResources clock;

    public static final CountdownComponentBinder instance = new CountdownComponentBinder();

    public CountdownComponentBinder() {
        this.clock = AppResources.getInstance();
    }

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return View.inflate(garvoriaContext.context, 2131493092, null);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        CountdownModel countdownModel = (CountdownModel) model;
        view.setVisibility(View.VISIBLE);
        // A duration of zero or less shows the view with no label change and no timer, so nothing
        // ticks and no finish action fires.
        if (countdownModel.millisInFuture > 0) {
            ((WaTextView) view.findViewById(2131298287)).setText(countdownModel.text);
            WaTextView waTextView = (WaTextView) view.findViewById(2131298457);
            CountDownTimer countdownTimer = new CountdownTickTimer(this, countdownModel.millisInFuture, 1000, waTextView, view, countdownModel, garvoriaContext);
            countdownTimer.start();
            // Stored on the model so unbind can cancel it; without that the timer would keep
            // updating the view and fire its finish action after the view is gone.
            countdownModel.timer = countdownTimer;
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        CountdownModel variables = (CountdownModel) model;
        CountDownTimer countdownTimer = variables.timer;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            variables.timer = null;
        }
        ((WaTextView) view.findViewById(2131298287)).setText("");
        view.setVisibility(View.GONE);
    }
}
