package app.main.bloks;

/**
 * What a screen is shown in.
 */
public interface BloksHost {
}
