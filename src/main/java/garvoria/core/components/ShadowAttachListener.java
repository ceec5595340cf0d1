package garvoria.core.components;

import android.os.Handler;
import android.os.Looper;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;
import app.ui.garvoria.render.model.Component;

import ui.action.ActionArgs;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the wrapped child has been rendered, makes it known by the wrapper's id and runs the
 * wrapper's init_state action, with the child as its argument. The action is queued on the main
 * looper so that it runs after the render.
 */
public class ShadowAttachListener implements Component.OnAttachListener {
    public final WrapperModel wrapper;

    public ShadowAttachListener(WrapperModel wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAttach(GarvoriaContext garvoriaContext, Component component) {
        garvoriaContext.shadowChildren.put(wrapper.id, component);
        if (wrapper.initState != null) {
            List<Value> args = new ArrayList<>();
            args.add(ValueFactory.of(component));
            new Handler(Looper.getMainLooper()).post(() -> garvoriaContext.runtime.dispatcher.dispatch(wrapper.initState, new ActionArgs(args)));
        }
    }
}
