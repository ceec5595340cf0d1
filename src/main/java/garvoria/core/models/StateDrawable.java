package garvoria.core.models;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.List;

/**
 * Shows the first item whose state the view is in.
 */
public class StateDrawable extends DecorationModel {
    public List<StateDrawableItem> stateItems;

    @Override
    public Drawable toDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        if (stateItems != null) {
            for (StateDrawableItem item : stateItems) {
                drawable.addState(item.stateSet(), item.drawable == null ? null : item.drawable.toDrawable());
            }
        }
        return drawable;
    }
}
