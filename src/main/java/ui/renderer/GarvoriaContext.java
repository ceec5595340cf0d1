package ui.renderer;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import app.garvoria.ScreenDialogs;
import app.ui.garvoria.render.model.Component;
import app.ui.garvoria.render.model.ContainerModel;
import app.ui.garvoria.render.model.StyledTextModel;
import app.ui.garvoria.render.model.TextModel;

import garvoria.components.CameraComponentBinder;
import garvoria.components.ChooserComponentBinder;
import garvoria.components.CodeInputBinder;
import garvoria.components.CountdownComponentBinder;
import garvoria.components.DatePickerComponentBinder;
import garvoria.components.ImageComponentBinder;
import garvoria.core.components.CollectionModel;
import garvoria.core.components.ProgressModel;
import garvoria.core.components.SwitchModel;
import garvoria.core.components.TextInputModel;
import garvoria.core.components.WrapperModel;
import garvoria.models.CameraModel;
import garvoria.models.ChooserModel;
import garvoria.models.CountdownModel;
import garvoria.models.CodeInputModel;
import garvoria.models.DatePickerModel;
import garvoria.models.FileProperties;
import garvoria.script.actions.GarvoriaController;

import ui.action.ActionDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Renders the components of one screen into views, with the renderer registered for each model
 * class, and pools the views renderers give back. Its runtime runs the screen's actions.
 */
public class GarvoriaContext {
    /**
     * How many renderers exist; each takes the next number as the typeId its views are pooled
     * under.
     */
    public static int rendererCount;
    public static final HashMap<Class, ComponentRenderer> renderers = new HashMap<>();
    public final Context context;
    public final Runtime runtime;
    public final SparseArray<ArrayList> recycledViews = new SparseArray<>();
    /**
     * The screen's top component, rendered again after each action.
     */
    public Component root;
    /**
     * The components wrapped by a Shadow, by its id, once rendered; an action finds them with
     * "get_component".
     */
    public final HashMap<Long, Component> shadowChildren = new HashMap<>();
    public int renderDepth;

    static {
        renderers.put(ContainerModel.class, ContainerRenderer.INSTANCE);
        renderers.put(TextModel.class, TextRenderer.INSTANCE);
        renderers.put(StyledTextModel.class, StyledTextRenderer.INSTANCE);
        renderers.put(CollectionModel.class, CollectionRenderer.INSTANCE);
        renderers.put(SwitchModel.class, SwitchRenderer.INSTANCE);
        renderers.put(ProgressModel.class, ProgressRenderer.INSTANCE);
        renderers.put(WrapperModel.class, DelegateRenderer.INSTANCE);
        renderers.put(TextInputModel.class, TextInputRenderer.INSTANCE);
        renderers.put(CodeInputModel.class, CodeInputBinder.instance);
        renderers.put(DatePickerModel.class, DatePickerComponentBinder.instance);
        renderers.put(CameraModel.class, CameraComponentBinder.instance);
        renderers.put(CountdownModel.class, CountdownComponentBinder.instance);
        renderers.put(ChooserModel.class, ChooserComponentBinder.instance);
        renderers.put(FileProperties.class, ImageComponentBinder.instance);
    }

    public GarvoriaContext(Context context, GarvoriaController controller, ScreenDialogs dialogs) {
        this.context = context;
        this.runtime = new Runtime(new ActionDispatcher(this, controller), dialogs);
    }

    public ArrayList getRecycledViews(int typeId) {
        ArrayList views = recycledViews.get(typeId);
        if (views == null) {
            views = new ArrayList();
            recycledViews.put(typeId, views);
        }
        return views;
    }

    public View renderRoot(Component component) {
        root = component;
        return render(component);
    }

    /**
     * Renders the component; one that is rendered for the first time then tells its attach
     * listener.
     */
    public View render(Component component) {
        renderDepth++;
        View view;
        try {
            view = rendererFor(component).render(this, component);
        } finally {
            renderDepth--;
        }
        Component.OnAttachListener onAttach = component.onAttach;
        if (onAttach != null) {
            component.onAttach = null;
            onAttach.onAttach(this, component);
        }
        return view;
    }

    public View recycle(Component component) {
        return rendererFor(component).recycle(this, component);
    }

    /**
     * Renders the screen again, unless a render is under way.
     */
    public void refresh() {
        if (root != null && renderDepth == 0) {
            render(root);
        }
    }

    public static ComponentRenderer rendererFor(Component component) {
        ComponentRenderer renderer = renderers.get(component.getClass());
        if (renderer == null) {
            throw new IllegalStateException("no renderer for " + component.getClass().getName());
        }
        return renderer;
    }

    /**
     * What a screen's actions run with: the dispatcher, and the screen's dialogs.
     */
    public static class Runtime {
        public final ActionDispatcher dispatcher;
        public final ScreenDialogs dialogs;

        public Runtime(ActionDispatcher dispatcher, ScreenDialogs dialogs) {
            this.dispatcher = dispatcher;
            this.dialogs = dialogs;
        }
    }
}
