package garvoria;

import android.app.Activity;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.garvoria.ScreenDialogs;

import garvoria.script.actions.GarvoriaController;

import ui.action.ActionEvent;
import ui.renderer.GarvoriaContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's functions for the screens' actions, carried out by the navigator:
 * ["push_screen", name, params, callback], ["open_url", url], ["finish"],
 * ["finish_with_result", code, params], ["go_back_with_result", params], ["case", params, callback],
 * ["show_alert", params, callback], ["show_progress", message], ["dismiss_progress"]. Params are
 * maps of strings; a callback is a quoted action, and params and callbacks may be left out.
 */
public class MapConverter implements GarvoriaController {
    public final Navigator navigator;

    public MapConverter(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The map with each string as a value.
     */
    public static Map<String, Value> convert(Map<String, String> map) {
        return (Map<String, Value>) ValueFactory.of(map).value;
    }

    public static ScreenDialogs getDialogs(GarvoriaContext garvoriaContext) {
        return garvoriaContext.runtime.dialogs;
    }

    /**
     * The screen activity the context renders in, as the type the caller takes it as.
     */
    public static <T extends Activity> T getScreen(GarvoriaContext garvoriaContext) {
        return (T) garvoriaContext.context;
    }

    @Override
    public Value call(GarvoriaContext garvoriaContext, String function, List<Value> args) {
        switch (function) {
            case "push_screen":
                navigator.pushScreen(garvoriaContext, string(args, 0), params(args, 1), callback(args, 2));
                break;
            case "open_url":
                navigator.openUrl(garvoriaContext, string(args, 0));
                break;
            case "finish":
                navigator.finishScreen(garvoriaContext);
                break;
            case "finish_with_result":
                navigator.finishWithResult(garvoriaContext, ((Number) args.get(0).value).intValue(), args.size() > 1 ? params(args, 1) : null);
                break;
            case "go_back_with_result":
                navigator.goBackWithResult(garvoriaContext, params(args, 0));
                break;
            case "case":
                navigator.handleCase(garvoriaContext, params(args, 0), callback(args, 1));
                break;
            case "show_alert":
                navigator.showAlert(garvoriaContext, params(args, 0), callback(args, 1));
                break;
            case "show_progress":
                navigator.showProgress(garvoriaContext, string(args, 0));
                break;
            case "dismiss_progress":
                navigator.dismissProgress(garvoriaContext);
                break;
            default:
                return null;
        }
        return EmptyValue.INSTANCE;
    }

    public static String string(List<Value> args, int i) {
        return i < args.size() && args.get(i).value != null ? String.valueOf(args.get(i).value) : null;
    }

    /**
     * A new map of the strings of a map value; empty when the argument is left out.
     */
    public static HashMap<String, String> params(List<Value> args, int i) {
        HashMap<String, String> params = new HashMap<>();
        if (i < args.size() && args.get(i).value instanceof Map) {
            for (Map.Entry<String, Value> entry : ((Map<String, Value>) args.get(i).value).entrySet()) {
                params.put(entry.getKey(), entry.getValue().value == null ? null : String.valueOf(entry.getValue().value));
            }
        }
        return params;
    }

    public static ActionEvent callback(List<Value> args, int i) {
        return i < args.size() && args.get(i).value instanceof ActionEvent ? (ActionEvent) args.get(i).value : null;
    }

    /**
     * Carries out the app's functions for the screen of the given context.
     */
    public interface Navigator {
        void dismissProgress(GarvoriaContext garvoriaContext);

        void finishScreen(GarvoriaContext garvoriaContext);

        void finishWithResult(GarvoriaContext garvoriaContext, int resultCode, HashMap<String, String> params);

        void goBackWithResult(GarvoriaContext garvoriaContext, HashMap<String, String> params);

        void handleCase(GarvoriaContext garvoriaContext, HashMap<String, String> params, ActionEvent callback);

        void openUrl(GarvoriaContext garvoriaContext, String url);

        void pushScreen(GarvoriaContext garvoriaContext, String screenName, HashMap<String, String> params, ActionEvent callback);

        void showAlert(GarvoriaContext garvoriaContext, HashMap<String, String> params, ActionEvent callback);

        void showProgress(GarvoriaContext garvoriaContext, String message);
    }
}
