/*
 * Renders container models as flex layouts backed by Yoga nodes. bind copies the model's node
 * style and view properties when they changed, and applies recorded child insertions and removals
 * to both the view and its node tree. It re-renders every child when any child is dirty. Children
 * that are not flex layouts themselves get a new node that measures the view. unbind removes and
 * recycles all children and resets the view, so a pooled layout starts from defaults.
 */
package ui.renderer;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaDisplay;

import com.facebook.yoga.YogaNode;
import app.ui.garvoria.render.model.GarvoriaModel;
import app.ui.garvoria.render.model.ChildList;
import app.ui.garvoria.render.model.Component;
import app.ui.garvoria.render.model.ContainerModel;
import app.ui.garvoria.render.model.LayoutStyle;
import com.facebook.yoga.YogaNodeFactory;
import app.ui.garvoria.render.widget.YogaLayout;

import java.util.List;

public final class ContainerRenderer extends BaseRenderer {
    public static final ContainerRenderer INSTANCE = new ContainerRenderer();
    /**
     * One measure function, shared by the nodes of every plain child this renderer adds.
     */
    public final YogaLayout.NodeConfig nodeConfig = new YogaLayout.NodeConfig();

    ContainerRenderer() {
    }

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return new YogaLayout(garvoriaContext.context);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        YogaLayout yogaLayout = (YogaLayout) view;
        ContainerModel containerModel = (ContainerModel) garvoriaModel;
        if (containerModel.propsChanged) {
            yogaLayout.getYogaNode().copyStyle(containerModel.nodeStyle);
            yogaLayout.refreshLayout();
            if (containerModel.visibility != null) {
                int obj = -1;
                int hashCode = containerModel.visibility.hashCode();
                // The hash only narrows the choice and equals decides. "visible" shows the view.
                // "invisible" hides it but keeps flex display, so it still takes space. "gone"
                // hides it and sets display none, so layout skips it. Any other value, like null,
                // leaves visibility unchanged.
                if (hashCode != -1901805651) {
                    if (hashCode != 3178655) {
                        if (hashCode == 466743410 && containerModel.visibility.equals("visible")) {
                            obj = 0;
                        }
                    } else if (containerModel.visibility.equals("gone")) {
                        obj = 2;
                    }
                } else if (containerModel.visibility.equals("invisible")) {
                    obj = 1;
                }
                if (obj != 0) {
                    if (obj == 1) {
                        yogaLayout.setVisibility(View.INVISIBLE);
                        yogaLayout.getYogaNode().setDisplay(YogaDisplay.FLEX);
                    } else if (obj == 2) {
                        yogaLayout.setVisibility(View.GONE);
                        yogaLayout.getYogaNode().setDisplay(YogaDisplay.NONE);
                    }
                } else {
                    yogaLayout.setVisibility(View.VISIBLE);
                    yogaLayout.getYogaNode().setDisplay(YogaDisplay.FLEX);
                }
            }
            if (containerModel.enabled != null) {
                yogaLayout.setEnabled(containerModel.enabled.booleanValue());
            }
            if (containerModel.backgroundColor != null) {
                yogaLayout.setBackgroundColor(containerModel.backgroundColor.intValue());
            }
            // A listener is set only when an action exists; unbind clears it, so a pooled view
            // does not keep an old model's listener.
            if (containerModel.onClickAction != null) {
                yogaLayout.setOnClickListener(new ComponentClickListener(this, garvoriaContext, containerModel));
            }
            ViewExtras.apply(yogaLayout, containerModel.extras);
        }
        int i;
        if (containerModel.childrenChanged) {
            List operations = containerModel.children.getOperations();
            for (i = 0; i < operations.size(); i++) {
                ChildList.ChildOperation childOperation = (ChildList.ChildOperation) operations.get(i);
                Object target = childOperation.component;
                int i2 = childOperation.index;
                int ordinal = childOperation.type.ordinal();
                if (ordinal != 0) {
                    // Ordinal 1 is a removal: the view leaves the layout at the recorded index and
                    // its component is recycled.
                    if (ordinal == 1) {
                        Component component = (Component) target;
                        yogaLayout.removeViewAt(i2);
                        garvoriaContext.recycle(component);
                    }
                } else {
                    Component component2 = (Component) target;
                    // Ordinal 0 is an insert: the child is rendered first, so its view and any
                    // tagged layout style exist before a node is chosen.
                    View childView = garvoriaContext.render(component2);
                    YogaNode yogaNode;
                    if (childView instanceof YogaLayout) {
                        yogaNode = ((YogaLayout) childView).getYogaNode();
                    } else {
                        // Plain views get their own node that measures the view.
                        LayoutStyle layoutStyle = (LayoutStyle) getModel(childView);
                        yogaNode = YogaNodeFactory.create();
                        // A child without a layout style keeps the new node's default style.
                        if (layoutStyle != null) {
                            yogaNode.copyStyle(layoutStyle.nodeStyle);
                        }
                        yogaNode.setMeasureFunction(this.nodeConfig);
                        yogaNode.setData(childView);
                    }
                    // Index -1 appends after the current last child; with three children, the new
                    // one goes to index 3.
                    if (i2 == -1) {
                        i2 = yogaLayout.getYogaNode().getChildCount();
                    }
                    childView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                    yogaLayout.addChild(childView, i2, yogaNode);
                }
            }
        }
        // Rendering a child that already has a view only rebinds it, so every child is visited but
        // none is re-created.
        if (containerModel.childrenDirty) {
            for (i = 0; i < containerModel.children.components.size(); i++) {
                garvoriaContext.render(containerModel.children.components.get(i));
            }
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        YogaLayout yogaLayout = (YogaLayout) view;
        ContainerModel containerModel = (ContainerModel) garvoriaModel;
        // Removes from the last child down so that lower indices stay valid, and recycles the
        // component at the same index, which relies on view order matching the children list.
        for (int childCount = yogaLayout.getChildCount() - 1; childCount >= 0; childCount--) {
            yogaLayout.removeViewAt(childCount);
            garvoriaContext.recycle(containerModel.children.components.get(childCount));
        }
        // Reset clears the node, so its data is pointed back at the layout afterwards.
        yogaLayout.getYogaNode().reset();
        yogaLayout.getYogaNode().setData(yogaLayout);
        // Restores view defaults, so the next model bound to this pooled view does not inherit
        // these settings.
        yogaLayout.setVisibility(View.VISIBLE);
        yogaLayout.setBackgroundDrawable(null);
        yogaLayout.setOnClickListener(null);
        yogaLayout.setClickable(false);
        yogaLayout.setEnabled(true);
        containerModel.onUnbound();
        ViewExtras.reset(yogaLayout);
    }
}
