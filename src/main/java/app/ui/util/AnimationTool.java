package app.ui.util;

/** Runs a screen's view animations. */
public class AnimationTool {
    public static volatile AnimationTool instance;

    public static AnimationTool getInstance() {
        if (instance == null) {
            synchronized (AnimationTool.class) {
                if (instance == null) {
                    instance = new AnimationTool();
                }
            }
        }
        return instance;
    }
}
