package app.ui;

/**
 * How the photo screens come in and go out: with the thumbnail they were opened from moving into
 * place (SharedElementUiController), or plainly where shared elements are not supported
 * (FallbackUiController).
 */
public abstract class UiController extends SharedElementTransition {
    /**
     * Told once the screen's enter transition has ended.
     */
    public interface UiCallback extends TransitionReadyListener {
    }
}
