package app.core.bloks;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;

import ui.action.ActionArgs;
import ui.action.ActionEvent;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the outcome of something a screen started (a dialog, a case the app handles, a back
 * press) to the action the screen gave for it. The action runs with two arguments: the outcome's
 * name, e.g. "on_success", and a map of string params.
 */
public class BloksDialogOwner {
    public final GarvoriaContext garvoriaContext;
    /**
     * Null when the screen gave no action; outcomes are then dropped.
     */
    public final ActionEvent action;

    public BloksDialogOwner(GarvoriaContext garvoriaContext, ActionEvent action) {
        this.garvoriaContext = garvoriaContext;
        this.action = action;
    }

    public void onResult(String outcome) {
        onResultWithParams(outcome, null);
    }

    public void onResultWithParams(String outcome, Map<String, String> params) {
        if (action == null) {
            return;
        }
        List<Value> args = new ArrayList<>();
        args.add(ValueFactory.of(outcome));
        args.add(ValueFactory.of(params != null ? params : new HashMap<String, String>()));
        garvoriaContext.runtime.dispatcher.dispatch(action, new ActionArgs(args));
    }
}
