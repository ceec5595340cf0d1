/*
 * Turns the reply to an admin query into calls on the RequestManager.AdminResultHandler held in
 * responseHandler. onSuccess parses the reply node into an admin map and a blacklist map and hands
 * both to onResult, while onError turns the error code into a listener event.
 */
package app.call.signal;

import app.ui.RequestManager;
import app.ui.jid.UserJid;

import java.util.HashMap;

/**
 * Response handler for admin queries.
 */
public class AdminResponseHandler extends BaseIqHandler {

    public final CallNodeParser parser;
    public final RequestCallback responseHandler;

    public AdminResponseHandler(CallNodeParser parser, RequestCallback responseHandlers) {
        this.parser = parser;
        this.responseHandler = responseHandlers;
    }

    @Override
    public void onError(int error) {
        // Both callbacks cast responseHandler, so it must be a RequestManager.AdminResultHandler
        // or a ClassCastException is thrown. Codes 401, 403 and 404 each dispatch their own event,
        // and any other code dispatches 29.
        RequestManager.AdminResultHandler handler = (RequestManager.AdminResultHandler) responseHandler;
        switch (error) {
            case 401:
              handler.manager.listener.dispatch(30, null);
              break;
            case 403:
              handler.manager.listener.dispatch(31, null);
              break;
            case 404:
              handler.manager.listener.dispatch(32, null);
              break;
            default:
              handler.manager.listener.dispatch(29, null);
        }
    }

    @Override
    public void onSuccess(IqNode nodeZero) throws StanzaBufferException {
        HashMap admins = new HashMap<>();
        HashMap blacklist = new HashMap<>();
        parser.parse(UserJid.class, nodeZero, admins, blacklist, "admin");

        ((RequestManager.AdminResultHandler) responseHandler).onResult(admins, blacklist);
    }
}
