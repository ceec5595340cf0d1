package com.lanvedor.payments.ui;

import static com.lanvedor.Waits.waitFor;

import app.call.signal.Message2;
import app.core.messagelinks.model.PaymentTransaction;
import app.payments.PaymentManager;
import app.ui.AccountInfo;
import app.ui.PayHost;
import app.ui.jid.UserJid;
import app.velrevo.ChatIdMapper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MediaFileStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptHandler;

import com.lanvedor.AppSingletons;

import d.g.t.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.payments.PaymentsServer;

/** A payment message's receipt has the payments ask the server about its transaction again. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMessageReceiptTest {
    static final UserJid ME = UserJid.fromString("919876500001@user.lanvedor.com");
    static final UserJid RAVI = UserJid.fromString("919876511002@user.lanvedor.com");

    PaymentsServer server;
    AppSingletons singletons;
    java.util.List<ReceiptHandler.Listener> listeners;

    @Before
    public void setUp() throws Exception {
        PaymentsTestState.reset();
        singletons = AppSingletons.setAside(ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, MessageStore.class, PayHost.class);
        listeners = new java.util.ArrayList<>(ReceiptHandler.INSTANCE.listeners);
        AppPreferences.getInstance().edit().putString("cc", "91").putString("ph", "9876500001").commit();
        AccountInfo.getInstance().load();
        server = new PaymentsServer(0);
        server.start();
        System.setProperty(PaymentManager.SERVER_PROPERTY, server.address());
        MediaFileStore.getInstance().open();
    }

    @After
    public void tearDown() throws Exception {
        ReceiptHandler.INSTANCE.listeners.retainAll(listeners);
        server.stop();
        System.clearProperty(PaymentManager.SERVER_PROPERTY);
        singletons.putBack();
        PaymentsTestState.restore();
    }

    @Test
    public void theDeliveredPaymentsTransactionIsStoredAsTheServerHasItNow() throws Exception {
        server.answer("set-pin", new JSONObject().put("account", ME.getRawString()).put("pin", "1234").put("vpa", "me@upi"));
        String id = server.answer("upi-pay", new JSONObject().put("account", ME.getRawString()).put("pin", "1234")
                .put("receiver", RAVI.getRawString()).put("amount", "250").put("currency", "INR")).getString("id");
        // Stored as sent, before the server said Ravi has no account yet (the payment waits for him: 402).
        PaymentTransaction sent = PaymentTransactionHistoryActivityTest.transaction(id, PaymentTransaction.TYPE_SENT, 401, ME, RAVI, "250", 1000L);
        sent.keyRemoteJid = RAVI;
        sent.keyId = "m1";
        MediaFileStore.getInstance().save(sent);
        Message2 message = MessageStore.newMessage(new Message2.MessageKey(RAVI, true, "m1"), 1000L, (byte) 0, 4, 0);
        message.paymentTransaction = sent;
        MessageStore.getInstance().insertMessage(message);

        PayHost.getInstance();
        DeliveryTracker.getInstance().setStatus(message.key, 5);
        waitFor(() -> MediaFileStore.getInstance().getTransaction(id).status == 402);
    }
}
