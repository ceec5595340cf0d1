package app.ui.garvoria.render.model;

import com.facebook.yoga.YogaNode;

/**
 * Places a component in a flex container: nodeStyle holds the style its layout node takes over.
 */
public class LayoutStyle extends Style {
    public final YogaNode nodeStyle = new YogaNode();
}
