package app.call.signal;

/**
 * A change to the block list that the account's other device asks for.
 */
public class BlockListAction {
}
