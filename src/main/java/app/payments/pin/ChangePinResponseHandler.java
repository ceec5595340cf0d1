package app.payments.pin;

import app.ui.AppGlobals;

/**
 * A PIN change is answered as a PIN check: the server takes it only with the right old PIN.
 */
public class ChangePinResponseHandler extends VerifyPinResponseHandler {

    public ChangePinResponseHandler(PinManager pinManager, AppGlobals appGlobals, PinManager.MexicoPayGarvoriaCallback callback) {
        super(pinManager, appGlobals, callback);
    }
}
