/*
 * Handles the reply to a delete command: when the reply has a delete child it is parsed into local
 * collections, then the optional success Runnable runs, while errors go to the optional
 * ErrorCallback.
 */
package app.call.signal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Response handler for delete commands.
 */
public class DeleteResponseHandler extends BaseIqHandler {

    public final CallNodeParser parser;
    public final Runnable onSuccess;
    public final ErrorCallback onError;

    public DeleteResponseHandler(CallNodeParser parser, Runnable onSuccess,
                          ErrorCallback onError) {
        this.parser = parser;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onError(int error) {
        if (onError != null) {
            onError.onError(error);
        }
    }

    @Override
    public void onSuccess(IqNode nodeZero) throws StanzaBufferException {
      if (nodeZero.getChild("delete") != null) {
        ArrayList deleted = new ArrayList<>();
        HashMap blacklist = new HashMap<>();
        parser.parse(nodeZero, deleted, blacklist, "delete");
      }
      // The Runnable runs whether or not a delete child was present, and a null callback in either
      // slot is skipped.
      if (onSuccess != null) {
        onSuccess.run();
      }
    }
}
