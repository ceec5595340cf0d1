package app.ui.garvoria.render.widget;

/**
 * How a collection snaps: the mode, where a snapped item stops (a Gravity, START or CENTER; null
 * for CENTER), and who is told the position it snapped to.
 */
public class ListConfig {
    public final ScrollMode scrollMode;
    public final Integer snapGravity;
    public final Callback callback;

    public ListConfig(ScrollMode scrollMode, Integer snapGravity, Callback callback) {
        this.scrollMode = scrollMode;
        this.snapGravity = snapGravity;
        this.callback = callback;
    }

    public interface Callback {
        void onSnapped(int position);
    }
}
