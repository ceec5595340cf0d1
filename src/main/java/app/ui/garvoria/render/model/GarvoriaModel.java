package app.ui.garvoria.render.model;

import android.view.View;

import app.ui.garvoria.render.binding.ModelBinding;

import garvoria.core.models.DrawableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A component drawn by a pooled renderer. The flags say what the next bind must apply: every prop
 * after finish() and after each recycle, only what changed otherwise.
 */
public abstract class GarvoriaModel extends Component {
    /**
     * The view this model is bound to, or null while it is not rendered.
     */
    public View view;
    /**
     * Made on the first render; from then on a change is reported up to the containers.
     */
    public ModelBinding binding;
    public Style style;
    /**
     * Extensions (accessibility, a decoration) applied to the view as it is bound.
     */
    public List<DrawableModel> extras = new ArrayList<>();
    public boolean propsChanged = true;
    /**
     * The children of a container, null for other components.
     */
    public ChildList children;
    public boolean childrenChanged;
    public boolean childrenDirty;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isDirty() {
        return propsChanged || childrenChanged || childrenDirty;
    }

    /**
     * Called when the whole definition of this model has been read, to derive what its renderer
     * reads; models that are drawn as they were read have nothing to derive.
     */
    public void finish() {
    }

    /**
     * Everything pending has been applied by the bind.
     */
    public void onBound() {
        propsChanged = false;
        childrenDirty = false;
        if (children != null) {
            children.clearOperations();
        }
        childrenChanged = false;
    }

    /**
     * The container's view gave up its child views, so the next bind inserts every child again.
     */
    public void onUnbound() {
        if (children != null) {
            children.insertAll();
            childrenChanged = !children.components.isEmpty();
        }
    }

    /**
     * A prop was changed, e.g. by an action: the next render applies it.
     */
    public void notifyChanged() {
        propsChanged = true;
        if (binding != null) {
            binding.markDirty();
        }
    }
}
