package garvoria.script.actions;

import app.framework.core.data.values.Value;

import ui.renderer.GarvoriaContext;

import java.util.List;

/**
 * The functions the screens' actions can call.
 */
public interface GarvoriaController {
    /**
     * Calls the function with its evaluated arguments; null when this controller has no function of
     * that name.
     */
    Value call(GarvoriaContext garvoriaContext, String function, List<Value> args);
}
