package app.ui.garvoria.render.model;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaWrap;

import garvoria.core.models.BoxDecoration;
import garvoria.core.parser.ParseException;

import ui.action.ActionEvent;

/**
 * A flex box: its children laid out by direction, justify, align, wrap and padding.
 */
public class ContainerModel extends GarvoriaModel {
    public YogaFlexDirection flexDirection;
    public YogaJustify justifyContent;
    public YogaAlign alignItems;
    public YogaAlign alignContent;
    public YogaWrap flexWrap;
    public Float paddingLeft;
    public Float paddingRight;
    public Float paddingTop;
    public Float paddingBottom;
    /**
     * The style the container's layout node takes over, made by finish().
     */
    public final YogaNode nodeStyle = new YogaNode();
    /**
     * "visible", "invisible" or "gone"; null leaves the view as it is.
     */
    public String visibility;
    public Boolean enabled;
    public Integer backgroundColor;
    public BoxDecoration decoration;
    public ActionEvent onClickAction;

    public ContainerModel() {
        children = new ChildList(this);
    }

    /**
     * "flex_start", "center", "flex_end", "stretch" or "baseline"; anything else throws.
     */
    public static YogaAlign parseAlignment(String alignment) throws ParseException {
        switch (alignment) {
            case "flex_start":
                return YogaAlign.FLEX_START;
            case "center":
                return YogaAlign.CENTER;
            case "flex_end":
                return YogaAlign.FLEX_END;
            case "stretch":
                return YogaAlign.STRETCH;
            case "baseline":
                return YogaAlign.BASELINE;
            default:
                throw new ParseException("unknown flex alignment " + alignment);
        }
    }

    @Override
    public void finish() {
        nodeStyle.reset();
        if (flexDirection != null) {
            nodeStyle.setFlexDirection(flexDirection);
        }
        if (justifyContent != null) {
            nodeStyle.setJustifyContent(justifyContent);
        }
        if (alignItems != null) {
            nodeStyle.setAlignItems(alignItems);
        }
        if (alignContent != null) {
            nodeStyle.setAlignContent(alignContent);
        }
        if (flexWrap != null) {
            nodeStyle.setWrap(flexWrap);
        }
        if (paddingLeft != null) {
            nodeStyle.setPadding(YogaEdge.LEFT, paddingLeft);
        }
        if (paddingRight != null) {
            nodeStyle.setPadding(YogaEdge.RIGHT, paddingRight);
        }
        if (paddingTop != null) {
            nodeStyle.setPadding(YogaEdge.TOP, paddingTop);
        }
        if (paddingBottom != null) {
            nodeStyle.setPadding(YogaEdge.BOTTOM, paddingBottom);
        }
        // The container's own flex grow comes from its style, as for any child.
        if (style instanceof LayoutStyle) {
            nodeStyle.setFlexGrow(((LayoutStyle) style).nodeStyle.flexGrow);
        }
        if (decoration != null) {
            extras.add(decoration);
        }
    }
}
