package app.ui.garvoria.render.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

/**
 * Lays out its children by flexbox. Each child view has a node among this layout's node's
 * children, at the same index; a nested YogaLayout brings its own node, so nested layouts form one
 * tree that the outermost layout calculates.
 */
public class YogaLayout extends ViewGroup {
    public final YogaNode node = new YogaNode();

    public YogaLayout(Context context) {
        super(context);
        node.setData(this);
    }

    public YogaNode getYogaNode() {
        return node;
    }

    public void addChild(View child, int index, YogaNode childNode) {
        node.addChildAt(childNode, index);
        addView(child, index);
    }

    @Override
    public void removeViewAt(int index) {
        node.removeChildAt(index);
        super.removeViewAt(index);
    }

    /**
     * Lays the tree out again after its style changed.
     */
    public void refreshLayout() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (node.owner == null) {
            float width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Float.NaN : MeasureSpec.getSize(widthMeasureSpec);
            float height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Float.NaN : MeasureSpec.getSize(heightMeasureSpec);
            // An exact side is filled; an at-most side takes what the content needs.
            node.measure(width, height);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                node.layoutWidth = width;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                node.layoutHeight = height;
            }
            node.layoutX = node.layoutY = 0;
            node.arrange();
        }
        for (int i = 0; i < getChildCount(); i++) {
            YogaNode childNode = node.getChildAt(i);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.round(childNode.getLayoutWidth()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(childNode.getLayoutHeight()), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(Math.round(node.getLayoutWidth()), Math.round(node.getLayoutHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            YogaNode childNode = node.getChildAt(i);
            int left = Math.round(childNode.getLayoutX());
            int top = Math.round(childNode.getLayoutY());
            getChildAt(i).layout(left, top, left + Math.round(childNode.getLayoutWidth()), top + Math.round(childNode.getLayoutHeight()));
        }
    }

    /**
     * Measures a plain child view, kept as its node's data, for the node's layout.
     */
    public static class NodeConfig implements YogaMeasureFunction {
        @Override
        public long measure(YogaNode yogaNode, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
            View view = (View) yogaNode.getData();
            view.measure(spec(width, widthMode), spec(height, heightMode));
            return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        public static int spec(float size, YogaMeasureMode mode) {
            if (mode == YogaMeasureMode.UNDEFINED) {
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            return MeasureSpec.makeMeasureSpec(Math.round(size), mode == YogaMeasureMode.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
    }
}
