/*
 * Forwards an iq outcome to a ResponseCallback2. On success the result node is dropped and
 * onSuccess is called with no arguments, and on error the code is passed straight through.
 */
package app.call.signal;

public class RequestCallbackAdapter extends BaseIqHandler {
    public final CallNodeParser parser;
    public final ResponseCallback2 callback;

    public RequestCallbackAdapter(CallNodeParser parser, ResponseCallback2 callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IqNode protocolTreeNode) {
        this.callback.onSuccess();
    }

    @Override
    public void onError(int i) {
        this.callback.onError(i);
    }
}
