// Stand-in for Yoga's YogaNode (Yoga is native code): a small flex layout of direction, justify, align, wrap, grow, padding and display.
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Children keep the size they measure to on the main axis, plus their share of free space when they
 * grow, and sit on their line's cross axis as alignItems says (stretched by default). Fixed sizes,
 * margins and shrink are not modelled. A NaN size means unbounded.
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
    public YogaAlign alignItems = YogaAlign.STRETCH;
    public YogaAlign alignContent = YogaAlign.FLEX_START;
    public float flexGrow;
    /** Left, top, right and bottom. */
    public final float[] padding = new float[4];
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
        alignItems = YogaAlign.STRETCH;
        alignContent = YogaAlign.FLEX_START;
        flexGrow = 0;
        Arrays.fill(padding, 0);
        layoutX = layoutY = layoutWidth = layoutHeight = 0;
    }

    /**
     * Takes over every style value of srcNode; children, data and layout stay as they are.
     */
    public void copyStyle(YogaNode srcNode) {
        flexDirection = srcNode.flexDirection;
        justifyContent = srcNode.justifyContent;
        wrap = srcNode.wrap;
        display = srcNode.display;
        alignItems = srcNode.alignItems;
        alignContent = srcNode.alignContent;
        flexGrow = srcNode.flexGrow;
        System.arraycopy(srcNode.padding, 0, padding, 0, 4);
    }

    public void setAlignItems(YogaAlign alignItems) {
        this.alignItems = alignItems;
    }

    public void setAlignContent(YogaAlign alignContent) {
        this.alignContent = alignContent;
    }

    public void setFlexGrow(float flexGrow) {
        this.flexGrow = flexGrow;
    }

    public void setPadding(YogaEdge edge, float value) {
        switch (edge) {
            case LEFT:
            case START:
                padding[0] = value;
                break;
            case TOP:
                padding[1] = value;
                break;
            case RIGHT:
            case END:
                padding[2] = value;
                break;
            case BOTTOM:
                padding[3] = value;
                break;
            case HORIZONTAL:
                padding[0] = padding[2] = value;
                break;
            case VERTICAL:
                padding[1] = padding[3] = value;
                break;
            default:
                Arrays.fill(padding, value);
                break;
        }
    }

    public float getPadding(YogaEdge edge) {
        switch (edge) {
            case LEFT:
            case START:
                return padding[0];
            case TOP:
                return padding[1];
            case RIGHT:
            case END:
                return padding[2];
            default:
                return padding[3];
        }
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
            float innerWidth = maxWidth - padding[0] - padding[2];
            float innerHeight = maxHeight - padding[1] - padding[3];
            for (YogaNode child : children) {
                child.measure(innerWidth, innerHeight);
            }
            float mainSize = 0;
            float crossSize = 0;
            for (List<YogaNode> line : lines(main(innerWidth, innerHeight))) {
                float lineMain = 0;
                float lineCross = 0;
                for (YogaNode child : line) {
                    lineMain += main(child.layoutWidth, child.layoutHeight);
                    lineCross = Math.max(lineCross, main(child.layoutHeight, child.layoutWidth));
                }
                mainSize = Math.max(mainSize, lineMain);
                crossSize += lineCross;
            }
            layoutWidth = (isRow() ? mainSize : crossSize) + padding[0] + padding[2];
            layoutHeight = (isRow() ? crossSize : mainSize) + padding[1] + padding[3];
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
        float innerWidth = layoutWidth - padding[0] - padding[2];
        float innerHeight = layoutHeight - padding[1] - padding[3];
        float ownMain = main(innerWidth, innerHeight);
        float ownCross = main(innerHeight, innerWidth);
        float mainStart = row ? padding[0] : padding[1];
        float crossStart = row ? padding[1] : padding[0];
        List<List<YogaNode>> lines = lines(ownMain);
        float[] lineCrosses = new float[lines.size()];
        float usedCross = 0;
        for (int l = 0; l < lines.size(); l++) {
            for (YogaNode child : lines.get(l)) {
                lineCrosses[l] = Math.max(lineCrosses[l], main(child.layoutHeight, child.layoutWidth));
            }
            usedCross += lineCrosses[l];
        }
        if (lines.size() == 1) {
            lineCrosses[0] = ownCross;
        }
        // Lines are spread on the cross axis as alignContent says; one line fills it.
        float freeCross = lines.size() > 1 ? Math.max(0, ownCross - usedCross) : 0;
        float crossOffset = 0;
        float lineGap = 0;
        switch (alignContent) {
            case CENTER:
                crossOffset = freeCross / 2;
                break;
            case FLEX_END:
                crossOffset = freeCross;
                break;
            case SPACE_BETWEEN:
                lineGap = lines.size() > 1 ? freeCross / (lines.size() - 1) : 0;
                break;
            case SPACE_AROUND:
                lineGap = freeCross / lines.size();
                crossOffset = lineGap / 2;
                break;
            case STRETCH:
                for (int l = 0; l < lines.size(); l++) {
                    lineCrosses[l] += freeCross / lines.size();
                }
                break;
            default:
                break;
        }
        for (int l = 0; l < lines.size(); l++) {
            List<YogaNode> line = lines.get(l);
            float lineCross = lineCrosses[l];
            float used = 0;
            float grow = 0;
            for (YogaNode child : line) {
                used += main(child.layoutWidth, child.layoutHeight);
                grow += child.flexGrow;
            }
            float free = ownMain - used;
            // Growing children share the free space in proportion to their grow factors.
            if (free > 0 && grow > 0) {
                for (YogaNode child : line) {
                    float extra = free * child.flexGrow / grow;
                    if (row) {
                        child.layoutWidth += extra;
                    } else {
                        child.layoutHeight += extra;
                    }
                }
                free = 0;
            }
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
                float childCross = main(child.layoutHeight, child.layoutWidth);
                float mainPosition = mainStart + (reverse ? ownMain - position - childMain : position);
                float crossPosition = crossStart + lineStart;
                switch (alignItems) {
                    case FLEX_START:
                        break;
                    case CENTER:
                        crossPosition += (lineCross - childCross) / 2;
                        break;
                    case FLEX_END:
                        crossPosition += lineCross - childCross;
                        break;
                    default:
                        childCross = lineCross;
                        break;
                }
                if (row) {
                    child.layoutHeight = childCross;
                    child.layoutX = mainPosition;
                    child.layoutY = crossPosition;
                } else {
                    child.layoutWidth = childCross;
                    child.layoutX = crossPosition;
                    child.layoutY = mainPosition;
                }
                child.arrange();
                position += childMain + gap;
            }
            crossOffset += lineCross + lineGap;
        }
        for (YogaNode child : children) {
            if (child.display == YogaDisplay.NONE) {
                child.layoutX = child.layoutY = child.layoutWidth = child.layoutHeight = 0;
            }
        }
    }
}
