package d.g.xa.status;

/**
 * Gives a string for a wrapped value.
 */
public interface TextSource<T> {

    /**
     * Returns the string of the wrapped value.
     */
    String getText();
}
