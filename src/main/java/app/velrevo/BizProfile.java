package app.velrevo;

/**
 * A business account's profile as the server answers a get or set of it.
 */
public class BizProfile {
}
