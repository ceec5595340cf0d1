package app.call.signal.relay;

/**
 * The account's other device asks to end the call in progress.
 */
public class EndCallAction {
}
