package ui.action;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import com.lanvedor.util.Log;

import garvoria.core.AppSettings;
import garvoria.script.actions.GarvoriaController;

import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the actions of one rendered screen, then renders the screen again so that what the action
 * changed shows. Arguments are evaluated first, left to right, and the call goes to the
 * controller, except for three forms: ["arg", i] is the i-th dispatch argument, ["quote", x] is x
 * itself unevaluated (an action passed on, e.g. as a callback), and ["switch", value, {case:
 * expression}] evaluates only the expression under the value's case.
 */
public class ActionDispatcher {
    public final GarvoriaContext context;
    public final GarvoriaController controller;

    public ActionDispatcher(GarvoriaContext context, GarvoriaController controller) {
        this.context = context;
        this.controller = controller;
    }

    public void dispatch(ActionEvent event, ActionArgs args) {
        AppSettings appSettings = AppSettings.INSTANCE;
        if (appSettings != null && appSettings.flags.logActions) {
            Log.i("garvoria/dispatch " + event);
        }
        evaluate(event, args);
        context.refresh();
    }

    public Value evaluate(Object expression, ActionArgs args) {
        if (expression instanceof ActionEvent) {
            ActionEvent call = (ActionEvent) expression;
            switch (call.name) {
                case "arg":
                    return args.get(((Number) call.args.get(0)).intValue());
                case "quote":
                    return new Value(call.args.get(0));
                case "switch": {
                    Value value = evaluate(call.args.get(0), args);
                    Object branch = ((Map) call.args.get(1)).get(String.valueOf(value.value));
                    return branch == null ? EmptyValue.INSTANCE : evaluate(branch, args);
                }
                default:
                    List<Value> values = new ArrayList<>();
                    for (Object arg : call.args) {
                        values.add(evaluate(arg, args));
                    }
                    Value result = controller.call(context, call.name, values);
                    if (result == null) {
                        throw new IllegalArgumentException("unknown function " + call.name);
                    }
                    return result;
            }
        }
        if (expression instanceof Map) {
            HashMap<String, Value> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) expression).entrySet()) {
                map.put(entry.getKey(), evaluate(entry.getValue(), args));
            }
            return new Value(map);
        }
        return ValueFactory.of(expression);
    }
}
