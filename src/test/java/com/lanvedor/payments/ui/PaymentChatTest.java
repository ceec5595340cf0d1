package com.lanvedor.payments.ui;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.AppSingletons;
import com.lanvedor.Conversation;
import com.lanvedor.MessageReplyActivityTest;
import com.lanvedor.MessageSendTest;
import com.lanvedor.R;
import com.lanvedor.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.call.signal.Message2;
import app.conversation.rows.ConversationRowPayment;
import app.core.messagelinks.model.PaymentMessage;
import app.core.messagelinks.model.PaymentTransaction;
import app.main.JidResolver;
import app.payments.PaymentManager;
import app.reader.XmppConnection;
import app.system.ConnectionState;
import app.ui.AccountInfo;
import app.ui.ConnectionTracker;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.MessageStore;
import d.g.t.AppContext;
import d.g.t.AppPreferences;
import server.chat.ChatServer;
import server.payments.PaymentsServer;

/**
 * A payment made in one account's chat reaches the other account on the same chat server, which
 * reads it with the app's own receiver (both accounts keep their messages in this test's store,
 * under their own chats).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentChatTest {
    static final UserJid ASHA = UserJid.fromString("919876500301@user.lanvedor.com");
    static final UserJid RAVI = UserJid.fromString("919876500302@user.lanvedor.com");

    AppSingletons singletons;
    AppSingletons stores;
    Context savedContext;
    Context savedStateContext;
    PaymentsServer payments;
    ChatServer chat;
    JidResolver raviKeys;
    XmppConnection ravi;

    @Before
    public void setUp() throws Exception {
        PaymentsTestState.reset();
        singletons = AppSingletons.setAside(MessageSendTest.SINGLETONS);
        stores = AppSingletons.setAside(MessageReplyActivityTest.STORES);
        savedContext = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        savedStateContext = ConnectionState.INSTANCE.context;
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        payments = new PaymentsServer(0);
        payments.start();
        System.setProperty(PaymentManager.SERVER_PROPERTY, payments.address());
        payments.answer("set-pin", new JSONObject().put("account", ASHA.getRawString()).put("pin", "1234").put("vpa", "asha@upi").put("name", "Asha"));
        payments.answer("set-pin", new JSONObject().put("account", RAVI.getRawString()).put("pin", "5678").put("vpa", "ravi@upi").put("name", "Ravi"));
        chat = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + chat.getPort());
        AppPreferences.getInstance().edit().putString("cc", "91").putString("ph", "9876500301").commit();
        AccountInfo.getInstance().load();
        raviKeys = new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null));
        ravi = new XmppConnection(new ConnectionTracker(), raviKeys);
        ravi.connect(RAVI);
        XmppConnection.getInstance().connect(ASHA);
        contact(ASHA, "Asha");
    }

    @After
    public void tearDown() throws Exception {
        Waits.close(XmppConnection.getInstance(), ravi);
        chat.stop();
        payments.stop();
        System.clearProperty(XmppConnection.SERVER_SETTING);
        System.clearProperty(PaymentManager.SERVER_PROPERTY);
        AppContext.INSTANCE.context = savedContext;
        ConnectionState.INSTANCE.context = savedStateContext;
        stores.putBack();
        singletons.putBack();
        PaymentsTestState.restore();
    }

    /** Ravi's app goes offline: his connection closes, its work is done and the server has seen him go. */
    void raviAway() throws Exception {
        Waits.close(ravi);
        waitFor(() -> chat.presenceOf(RAVI.getRawString()).getAttribute("last") != null);
    }

    /** The app's account becomes the one of the number, as registration stores it. */
    static void signIn(String phone) {
        AppPreferences.getInstance().edit().putString("ph", phone).commit();
        AccountInfo.getInstance().load();
    }

    static void contact(UserJid jid, String name) {
        ChatInfo contact = ContactStore2.getInstance().getContactInfo(jid);
        contact.contactName = name;
        contact.isRegistered = true;
        ContactStore2.getInstance().save(contact);
    }

    /** The payment message in the chat, sent (fromMe) or received; null while none. */
    static PaymentMessage payment(ContactJid chat, boolean fromMe) {
        for (Message2 message : MessageStore.getInstance().getChatMessages(chat, 10)) {
            if (message instanceof PaymentMessage && message.key.fromMe == fromMe) {
                return (PaymentMessage) message;
            }
        }
        return null;
    }

    @Test
    public void aPaymentMadeInTheChatArrivesWithItsTransactionAndNoteAndShowsInTheHistory() throws Exception {
        // Ravi, whose keys the server has, is away while Asha pays: the two keep one store here, and
        // her side's transaction is stored before his comes under the same id.
        raviAway();
        Conversation sendersChat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), RAVI)).setup().visible().get();
        IndiaUpiPaymentActivity pay = Robolectric.buildActivity(IndiaUpiPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndiaUpiPaymentActivity.class)
                        .putExtra(IndiaUpiPaymentActivity.EXTRA_RECEIVER_JID, RAVI.getRawString())
                        .putExtra(IndiaUpiPaymentActivity.EXTRA_PRESET_AMOUNT, "250")).setup().get();
        pay.paymentView.noteInput.setText("Dinner at the lake");
        pay.findViewById(R.id.send_payment_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.pinDialog.pinView.setText("1234");
        ((AlertDialog) pay.pinDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The sender's open chat shows it in the payment row, its note the message's text.
        waitFor(() -> payment(RAVI, true) != null && sendersChat.messagesView.getChildCount() == 1);
        assertTrue(sendersChat.messagesView.getChildAt(0) instanceof ConversationRowPayment);
        assertEquals("Dinner at the lake", payment(RAVI, true).getText());
        waitFor(() -> pay.transaction != null);

        ravi = new XmppConnection(new ConnectionTracker(), raviKeys);
        ravi.connect(RAVI);
        // The other account reads it with the transaction, as money received from Asha.
        waitFor(() -> payment(ASHA, false) != null);
        PaymentMessage received = payment(ASHA, false);
        assertEquals("Dinner at the lake", received.getText());
        PaymentTransaction transaction = received.paymentTransaction;
        assertEquals(PaymentTransaction.TYPE_RECEIVED, transaction.type);
        assertEquals(ASHA, transaction.senderJid);
        assertEquals("250.00", transaction.amount.toString());

        // His history asks the payments server as him.
        signIn("9876500302");
        PaymentTransactionHistoryActivity history = Robolectric.buildActivity(PaymentTransactionHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionHistoryActivity.class)).setup().get();
        PaymentTransactionHistoryActivityTest.idleUntilLoaded(history);
        assertEquals(List.of("Asha | ₹250.00 | Pending"), PaymentTransactionHistoryActivityTest.rows(history));
        PaymentTransactionDetailsActivity details = Robolectric.buildActivity(PaymentTransactionDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionDetailsActivity.class)
                        .putExtra(PaymentTransactionDetailsActivity.EXTRA_TRANSACTION_ID, transaction.id)).setup().get();
        waitFor(() -> details.transaction != null);
        assertEquals("Dinner at the lake", ((TextView) details.findViewById(R.id.transaction_note)).getText().toString());
    }

    @Test
    public void aRequestMadeOnTheRequestTabArrivesAsAskedOfTheOtherAccountWhoPaysItFromItsDetails() throws Exception {
        raviAway();
        Conversation sendersChat = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), RAVI)).setup().visible().get();
        sendersChat.findViewById(R.id.conversation_attach).performClick();
        sendersChat.bannerOwner.popup.getContentView().findViewById(R.id.reveal_popup_item_view).performClick();
        IndiaUpiPaymentActivity ask = Robolectric.buildActivity(IndiaUpiPaymentActivity.class, shadowOf(sendersChat).getNextStartedActivity()).setup().get();
        assertTrue(ask.paymentView.isSendMode());
        assertEquals(View.VISIBLE, ask.paymentView.tabLayout.getVisibility());
        // The Request tab, then the amount and note; a request needs no PIN.
        ((ViewGroup) ask.paymentView.tabLayout.getChildAt(0)).getChildAt(0).performClick();
        ask.paymentView.amountInput.setText("75.50");
        ask.paymentView.noteInput.setText("Tickets");
        ask.findViewById(R.id.send_payment_button).performClick();
        waitFor(() -> ask.transaction != null && payment(RAVI, true) != null);
        assertEquals(null, ask.pinDialog);
        assertEquals(PaymentTransaction.TYPE_REQUEST_SENT, payment(RAVI, true).paymentTransaction.type);

        ravi = new XmppConnection(new ConnectionTracker(), raviKeys);
        ravi.connect(RAVI);
        waitFor(() -> payment(ASHA, false) != null);
        PaymentTransaction asked = payment(ASHA, false).paymentTransaction;
        assertEquals(PaymentTransaction.TYPE_REQUEST_RECEIVED, asked.type);
        assertEquals("Tickets", payment(ASHA, false).getText());

        // Ravi pays it from its details with his PIN; his history then asks the server where it stands.
        signIn("9876500302");
        PaymentTransactionDetailsActivity details = Robolectric.buildActivity(PaymentTransactionDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionDetailsActivity.class)
                        .putExtra(PaymentTransactionDetailsActivity.EXTRA_TRANSACTION_ID, asked.id)).setup().get();
        waitFor(() -> details.transaction != null);
        assertEquals("Requested", ((TextView) details.findViewById(R.id.transaction_status)).getText().toString());
        details.findViewById(R.id.transaction_action).performClick();
        // His payment goes to the chat through his own connection.
        XmppConnection ashas = XmppConnection.getInstance();
        XmppConnection.instance = ravi;
        IndiaUpiPaymentActivity pay = Robolectric.buildActivity(IndiaUpiPaymentActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.send_payment_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.pinDialog.pinView.setText("5678");
        ((AlertDialog) pay.pinDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> pay.transaction != null);
        PaymentTransactionHistoryActivity history = Robolectric.buildActivity(PaymentTransactionHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionHistoryActivity.class)).setup().get();
        waitFor(() -> PaymentTransactionHistoryActivityTest.rows(history).equals(List.of("Asha | ₹75.50 | Pending", "Asha | ₹75.50 | Closed")));

        // Each chat words the request as one, the payment of it as paid: Ravi's as he sees it...
        waitFor(() -> rowTexts(ASHA).size() == 2);
        assertEquals(List.of("Requested from You\n₹75.50\nTickets", "Paid to Asha\n₹75.50\nTickets"), rowTexts(ASHA));
        // ...and Asha's as she does.
        XmppConnection.instance = ashas;
        signIn("9876500301");
        contact(RAVI, "Ravi");
        waitFor(() -> rowTexts(RAVI).size() == 2);
        assertEquals(List.of("Requested from Ravi\n₹75.50\nTickets", "Paid to You\n₹75.50\nTickets"), rowTexts(RAVI));
    }

    /** The texts of the rows of the chat, opened now, oldest first. */
    static List<String> rowTexts(ContactJid chat) {
        Conversation conversation = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), chat)).setup().visible().get();
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < conversation.messagesView.getChildCount(); i++) {
            texts.add(((ConversationRowPayment) conversation.messagesView.getChildAt(i)).textView.getText().toString());
        }
        return texts;
    }
}
