package app.call.signal;

/**
 * A change to a chat's labels that the account's other device asks for.
 */
public class LabelAction {
}
