package garvoria.script.engine;

import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.runtime.attributes.AttributeHandler;
import app.main.bloks.components.ArrayUtils;
import app.main.bloks.components.JsonDataSourceProperties;

import garvoria.attributes.CountdownAttributeHandler;
import garvoria.attributes.FieldsAttributeHandler;
import garvoria.attributes.FileDownloadAttributeHandler;
import garvoria.attributes.JsonDataSourceAttributeHandler;
import garvoria.attributes.LabelTextAttributeHandler;
import garvoria.attributes.TextAttributeHandler;
import garvoria.attributes.TextFieldAttributeHandler;
import garvoria.attributes.TextInputAttributeHandler;
import garvoria.core.components.TextInputModel;
import garvoria.models.ActionModel;
import garvoria.models.ButtonModel;
import garvoria.models.CodeInputModel;
import garvoria.models.CountdownModel;
import garvoria.models.DatePickerModel;
import garvoria.models.FileProperties;
import garvoria.script.actions.GarvoriaController;

import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The functions every screen has: "get_attr" and "set_attr" (model, attribute name[, value]) read
 * and write a model's attributes through the handler for its class, "get_component" (id) is the
 * component a Shadow of that id wraps, "seq" returns its last argument, "list" makes a list of its
 * arguments. Other functions go to the app's controller.
 */
public class DefaultActionRunner implements GarvoriaController {
    public static final HashMap<Class, AttributeHandler> handlers = new HashMap<>();
    public final GarvoriaController appController;

    static {
        handlers.put(CountdownModel.class, CountdownAttributeHandler.instance);
        handlers.put(ActionModel.class, FieldsAttributeHandler.instance);
        handlers.put(FileProperties.class, FileDownloadAttributeHandler.instance);
        handlers.put(JsonDataSourceProperties.class, JsonDataSourceAttributeHandler.instance);
        handlers.put(DatePickerModel.class, LabelTextAttributeHandler.instance);
        handlers.put(CodeInputModel.class, TextAttributeHandler.instance);
        handlers.put(ButtonModel.class, TextInputAttributeHandler.instance);
        handlers.put(TextInputModel.class, TextFieldAttributeHandler.instance);
    }

    public DefaultActionRunner(GarvoriaController appController) {
        this.appController = appController;
    }

    @Override
    public Value call(GarvoriaContext garvoriaContext, String function, List<Value> args) {
        switch (function) {
            case "get_attr":
                return handlerFor(args.get(0)).getAttribute(ArrayUtils.unwrap(args.get(0)), (String) ArrayUtils.unwrap(args.get(1)));
            case "set_attr":
                handlerFor(args.get(0)).setAttribute(ArrayUtils.unwrap(args.get(0)), (String) ArrayUtils.unwrap(args.get(1)), args.get(2));
                return EmptyValue.INSTANCE;
            case "get_component":
                return ValueFactory.of(garvoriaContext.shadowChildren.get(((Number) ArrayUtils.unwrap(args.get(0))).longValue()));
            case "seq":
                return args.isEmpty() ? EmptyValue.INSTANCE : args.get(args.size() - 1);
            case "list":
                return new Value(new ArrayList<>(args));
            default:
                return appController == null ? null : appController.call(garvoriaContext, function, args);
        }
    }

    /**
     * Throws when the value is not a model with attributes.
     */
    public static AttributeHandler handlerFor(Value model) {
        Object object = ArrayUtils.unwrap(model);
        AttributeHandler handler = object == null ? null : handlers.get(object.getClass());
        if (handler == null) {
            throw new IllegalArgumentException("no attributes on " + object);
        }
        return handler;
    }
}
