/*
 * Declares no methods, so implementing it adds no behaviour at all.
 */
package app.call.signal;

public interface ReplyListener {
}
