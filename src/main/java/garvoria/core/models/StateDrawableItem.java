package garvoria.core.models;

/**
 * The drawable a StateDrawable shows in one state: "pressed", "focused", "selected", "checked",
 * "disabled", or "default".
 */
public class StateDrawableItem extends DrawableModel {
    public String state;
    public DecorationModel drawable;

    public int[] stateSet() {
        switch (state == null ? "default" : state) {
            case "pressed":
                return new int[] {android.R.attr.state_pressed};
            case "focused":
                return new int[] {android.R.attr.state_focused};
            case "selected":
                return new int[] {android.R.attr.state_selected};
            case "checked":
                return new int[] {android.R.attr.state_checked};
            case "disabled":
                return new int[] {-android.R.attr.state_enabled};
            default:
                return new int[0];
        }
    }
}
