package garvoria.core;

import android.content.Context;

import app.framework.core.runtime.factory.ComponentFactory;
import app.framework.core.runtime.render.RenderContext;

import garvoria.script.actions.GarvoriaController;

import java.io.IOException;
import java.util.HashMap;

/**
 * What the screens run with: the app context, the action controller, the factories that read the
 * models of a screen definition, and the runtime flags. One instance serves all screens; the screen
 * activity replaces it as it is created.
 */
public class AppSettings {
    public static AppSettings INSTANCE;
    public final Context context;
    public final GarvoriaController controller;
    public final HashMap<Class, ComponentFactory> factories;
    public final RuntimeFlags flags;

    public AppSettings(Context context, GarvoriaController controller, HashMap<Class, ComponentFactory> factories, RuntimeFlags flags) {
        this.context = context;
        this.controller = controller;
        this.factories = factories;
        this.flags = flags;
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Reads a model of the given class with the factory registered for it or, failing that, for the
     * nearest superclass that has one. Throws ClassCastException when the value read is another
     * kind of model, and IllegalArgumentException when no factory serves the class.
     */
    public <T> T parse(RenderContext renderContext, Class<T> cls) throws IOException {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            ComponentFactory factory = factories.get(c);
            if (factory != null) {
                return cls.cast(factory.create(renderContext));
            }
        }
        throw new IllegalArgumentException("no factory for " + cls.getName());
    }

    /**
     * Marks what listens to a screen's components.
     */
    public interface ComponentListener {
    }
}
