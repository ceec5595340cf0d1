/*
 * Builds the NDEF message for an NFC push by passing the stored account info, activity and clock,
 * along with the event, to BeamMessageFactory.createMessage; the class keeps no other state.
 */
package app.ui;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter.CreateNdefMessageCallback;
import android.nfc.NfcEvent;

import app.time.Clock;

// NFC 回调：创建 NDEF 消息
public final class BeamMessageCallback implements CreateNdefMessageCallback {
    private final AccountInfo state;
    private final Activity activity;
    private final Clock handler;

    public BeamMessageCallback(AccountInfo state, Activity activity, Clock handler) {
        this.state = state;
        this.activity = activity;
        this.handler = handler;
    }

    public final NdefMessage createNdefMessage(NfcEvent event) {
        return BeamMessageFactory.createMessage(this.state, this.activity, this.handler, event);
    }
}
