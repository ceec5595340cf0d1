// Stand-in for Yoga's YogaNode (Yoga is native code): a small flex layout of direction, justify, wrap and display.
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.List;

/**
 * Children keep the size they measure to on the main axis and stretch to their line on the cross
 * axis. Sizes, margins, grow and shrink are not modelled. A NaN size means unbounded.
 */
public class YogaNode {
    public final List<YogaNode> children = new ArrayList<>();
    public YogaNode owner;
    public Object data;
    public YogaMeasureFunction measureFunction;
    public YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    public YogaJustify justifyContent = YogaJustify.FLEX_START;
    public YogaWrap wrap = YogaWrap.NO_WRAP;
    public YogaDisplay display = YogaDisplay.FLEX;
    public float layoutX;
    public float layoutY;
    public float layoutWidth;
    public float layoutHeight;

    public static YogaNode create() {
        return new YogaNode();
    }

    public void addChildAt(YogaNode child, int i) {
        if (child.owner != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        children.add(i, child);
        child.owner = this;
    }

    public YogaNode removeChildAt(int i) {
        YogaNode child = children.remove(i);
        child.owner = null;
        return child;
    }

    public int getChildCount() {
        return children.size();
    }

    public YogaNode getChildAt(int i) {
        return children.get(i);
    }

    /**
     * Back to a fresh node: no children, no data or measure function, default style and layout.
     */
    public void reset() {
        for (YogaNode child : children) {
            child.owner = null;
        }
        children.clear();
        data = null;
        measureFunction = null;
        flexDirection = YogaFlexDirection.COLUMN;
        justifyContent = YogaJustify.FLEX_START;
        wrap = YogaWrap.NO_WRAP;
        display = YogaDisplay.FLEX;
        layoutX = layoutY = layoutWidth = layoutHeight = 0;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
    }

    public void setDisplay(YogaDisplay display) {
        this.display = display;
    }

    public YogaDisplay getDisplay() {
        return display;
    }

    public float getLayoutX() {
        return layoutX;
    }

    public float getLayoutY() {
        return layoutY;
    }

    public float getLayoutWidth() {
        return layoutWidth;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * Lays out this tree in width by height; a NaN side takes the size of the content.
     */
    public void calculateLayout(float width, float height) {
        measure(width, height);
        if (!Float.isNaN(width)) {
            layoutWidth = width;
        }
        if (!Float.isNaN(height)) {
            layoutHeight = height;
        }
        layoutX = layoutY = 0;
        arrange();
    }

    public final boolean isRow() {
        return flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
    }

    public final float main(float width, float height) {
        return isRow() ? width : height;
    }

    /**
     * Sets the layout size to what the content needs, at most maxWidth by maxHeight.
     */
    public final void measure(float maxWidth, float maxHeight) {
        if (display == YogaDisplay.NONE) {
            layoutWidth = layoutHeight = 0;
            return;
        }
        if (measureFunction != null && children.isEmpty()) {
            long size = measureFunction.measure(this, maxWidth, Float.isNaN(maxWidth) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST,
                    maxHeight, Float.isNaN(maxHeight) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST);
            layoutWidth = YogaMeasureOutput.getWidth(size);
            layoutHeight = YogaMeasureOutput.getHeight(size);
        } else {
            for (YogaNode child : children) {
                child.measure(maxWidth, maxHeight);
            }
            float mainSize = 0;
            float crossSize = 0;
            for (List<YogaNode> line : lines(main(maxWidth, maxHeight))) {
                float lineMain = 0;
                float lineCross = 0;
                for (YogaNode child : line) {
                    lineMain += main(child.layoutWidth, child.layoutHeight);
                    lineCross = Math.max(lineCross, main(child.layoutHeight, child.layoutWidth));
                }
                mainSize = Math.max(mainSize, lineMain);
                crossSize += lineCross;
            }
            layoutWidth = isRow() ? mainSize : crossSize;
            layoutHeight = isRow() ? crossSize : mainSize;
        }
        if (!Float.isNaN(maxWidth)) {
            layoutWidth = Math.min(layoutWidth, maxWidth);
        }
        if (!Float.isNaN(maxHeight)) {
            layoutHeight = Math.min(layoutHeight, maxHeight);
        }
    }

    /**
     * The shown children in lines: one line, or with wrapping a new line wherever the next child
     * would pass mainLimit.
     */
    public final List<List<YogaNode>> lines(float mainLimit) {
        List<List<YogaNode>> lines = new ArrayList<>();
        List<YogaNode> line = new ArrayList<>();
        float used = 0;
        for (YogaNode child : children) {
            if (child.display == YogaDisplay.NONE) {
                continue;
            }
            float childMain = main(child.layoutWidth, child.layoutHeight);
            if (wrap != YogaWrap.NO_WRAP && !line.isEmpty() && used + childMain > mainLimit) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            line.add(child);
            used += childMain;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * Places the children in this node's laid-out size, then their own children.
     */
    public final void arrange() {
        boolean row = isRow();
        boolean reverse = flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        float ownMain = main(layoutWidth, layoutHeight);
        float ownCross = main(layoutHeight, layoutWidth);
        List<List<YogaNode>> lines = lines(ownMain);
        float crossOffset = 0;
        for (List<YogaNode> line : lines) {
            float lineCross = 0;
            float used = 0;
            for (YogaNode child : line) {
                lineCross = Math.max(lineCross, main(child.layoutHeight, child.layoutWidth));
                used += main(child.layoutWidth, child.layoutHeight);
            }
            if (lines.size() == 1) {
                lineCross = ownCross;
            }
            float free = ownMain - used;
            int n = line.size();
            float position = 0;
            float gap = 0;
            switch (justifyContent) {
                case CENTER:
                    position = free / 2;
                    break;
                case FLEX_END:
                    position = free;
                    break;
                case SPACE_BETWEEN:
                    gap = n > 1 && free > 0 ? free / (n - 1) : 0;
                    break;
                case SPACE_AROUND:
                    gap = free > 0 ? free / n : 0;
                    position = gap / 2;
                    break;
                case SPACE_EVENLY:
                    gap = free > 0 ? free / (n + 1) : 0;
                    position = gap;
                    break;
                default:
                    break;
            }
            float lineStart = wrap == YogaWrap.WRAP_REVERSE ? ownCross - crossOffset - lineCross : crossOffset;
            for (YogaNode child : line) {
                float childMain = main(child.layoutWidth, child.layoutHeight);
                float mainPosition = reverse ? ownMain - position - childMain : position;
                if (row) {
                    child.layoutHeight = lineCross;
                    child.layoutX = mainPosition;
                    child.layoutY = lineStart;
                } else {
                    child.layoutWidth = lineCross;
                    child.layoutX = lineStart;
                    child.layoutY = mainPosition;
                }
                child.arrange();
                position += childMain + gap;
            }
            crossOffset += lineCross;
        }
        for (YogaNode child : children) {
            if (child.display == YogaDisplay.NONE) {
                child.layoutX = child.layoutY = child.layoutWidth = child.layoutHeight = 0;
            }
        }
    }
}
