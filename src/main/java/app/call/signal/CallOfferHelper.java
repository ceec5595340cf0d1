/*
 * An empty class in the call signalling package, with no fields or methods.
 */
package app.call.signal;

public class CallOfferHelper {
}
