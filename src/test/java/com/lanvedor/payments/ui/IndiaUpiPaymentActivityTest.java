package com.lanvedor.payments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.messagelinks.model.PaymentTransaction;
import app.data.payment.MoneyAmount;
import app.payments.PaymentManager;
import app.ui.AccountInfo;
import app.ui.PayHost;
import app.ui.PaymentFutureTask;
import app.ui.jid.UserJid;
import app.velrevo.DatabaseProvider;
import app.velrevo.MediaFileStore;
import d.g.t.AppPreferences;
import server.payments.PaymentsServer;

/** The UPI payment screen on its PaymentView, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class IndiaUpiPaymentActivityTest {
    private static final String RECEIVER = "919876500002@user.lanvedor.com";

    private PaymentsServer server;

    @Before
    public void setUp() throws Exception {
        PaymentsTestState.reset();
        // As registration stores them.
        AppPreferences.getInstance().edit().putString("cc", "91").putString("ph", "9876500001").commit();
        AccountInfo.getInstance().load();
        MediaFileStore.getInstance().open();
        DatabaseProvider.getInstance().getDatabase().delete(MediaFileStore.TABLE, null, null);
        server = new PaymentsServer(0);
        server.start();
        System.setProperty(PaymentManager.SERVER_PROPERTY, server.address());
        server.answer("set-pin", new JSONObject().put("account", "919876500001@user.lanvedor.com").put("pin", "1234").put("vpa", "me@upi"));
        server.answer("set-pin", new JSONObject().put("account", RECEIVER).put("pin", "5678").put("vpa", "ravi@upi").put("name", "Ravi"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(PaymentManager.SERVER_PROPERTY);
        PaymentsTestState.restore();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static IndiaUpiPaymentActivity open(boolean request) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndiaUpiPaymentActivity.class)
                .putExtra(IndiaUpiPaymentActivity.EXTRA_RECEIVER_JID, RECEIVER)
                .putExtra(IndiaUpiPaymentActivity.EXTRA_PRESET_AMOUNT, "250")
                .putExtra(IndiaUpiPaymentActivity.EXTRA_IS_REQUEST, request);
        return Robolectric.buildActivity(IndiaUpiPaymentActivity.class, intent).setup().get();
    }

    /** Types the PIN into the dialog the activity shows last and confirms it. */
    private static void enterPin(IndiaUpiPaymentActivity activity, String pin) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) activity.pinDialog.getDialog();
        activity.pinDialog.pinView.setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void paymentGoesToTheServerAndIsStoredAsPending() throws Exception {
        IndiaUpiPaymentActivity activity = open(false);
        activity.findViewById(R.id.send_payment_button).performClick();
        enterPin(activity, "1234");
        await(() -> activity.transaction != null);

        List<PaymentTransaction> stored = MediaFileStore.getInstance().getTransactions(-1, null);
        assertEquals(1, stored.size());
        PaymentTransaction transaction = stored.get(0);
        assertEquals(PaymentTransaction.TYPE_SENT, transaction.type);
        // The stand-in settles nothing: the payment stays with the banks.
        assertEquals(PaymentTransaction.STATUS_SEND_PENDING, transaction.status);
        assertEquals(UserJid.fromString(RECEIVER), transaction.receiverJid);
        assertEquals("250.00", transaction.amount.toString());
        assertEquals("INR", transaction.currencyCode);
        assertEquals("Your payment of ₹250.00 to +919876500002 is being processed.", latestDialogText());

        // The stored transaction is what its details screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionDetailsActivity.class)
                .putExtra(PaymentTransactionDetailsActivity.EXTRA_TRANSACTION_ID, transaction.id);
        PaymentTransactionDetailsActivity details = Robolectric.buildActivity(PaymentTransactionDetailsActivity.class, intent).setup().get();
        await(() -> details.transaction != null);
        assertEquals("₹250.00", ((TextView) details.findViewById(R.id.transaction_amount)).getText().toString());
        assertEquals("Pending", ((TextView) details.findViewById(R.id.transaction_status)).getText().toString());
    }

    @Test
    public void wrongPinSendsNothingAndAsksAgain() throws Exception {
        IndiaUpiPaymentActivity activity = open(false);
        activity.findViewById(R.id.send_payment_button).performClick();
        enterPin(activity, "9999");
        await(() -> ShadowDialog.getLatestDialog() != null && "Incorrect UPI PIN.".equals(latestDialogText()));
        assertTrue(MediaFileStore.getInstance().getTransactions(-1, null).isEmpty());

        // Try again asks for the PIN once more; the right one sends the payment.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterPin(activity, "1234");
        await(() -> activity.transaction != null);
        assertEquals(1, MediaFileStore.getInstance().getTransactions(-1, null).size());
    }

    @Test
    public void requestNeedsNoPinAndWaitsForThePayer() throws Exception {
        IndiaUpiPaymentActivity activity = open(true);
        activity.findViewById(R.id.send_payment_button).performClick();
        await(() -> activity.transaction != null);
        List<PaymentTransaction> requests = MediaFileStore.getInstance().getPaymentRequests(-1);
        assertEquals(1, requests.size());
        assertEquals(PaymentTransaction.TYPE_REQUEST_SENT, requests.get(0).type);
        assertEquals(PaymentTransaction.STATUS_REQUEST_PENDING, requests.get(0).status);
    }

    @Test
    public void futureTransactionsAreHandedBackNewestFirst() {
        MediaFileStore store = MediaFileStore.getInstance();
        store.open();
        UserJid other = UserJid.fromString(RECEIVER);
        store.save(new PaymentTransaction("old", PaymentTransaction.TYPE_FUTURE, 0, other, null, "INR", null, 1000L));
        store.save(new PaymentTransaction("sent", PaymentTransaction.TYPE_SENT, 401, null, other, "INR", null, 2000L));
        store.save(new PaymentTransaction("new", PaymentTransaction.TYPE_FUTURE, 0, other, null, "INR", null, 3000L));
        List<String> handed = new ArrayList<>();
        new PaymentFutureTask(new PayHost(store, transaction -> handed.add(transaction.id), Runnable::run)).run();
        assertEquals(List.of("new", "old"), handed);
    }
    @Test
    public void amountBelowTheSmallestUnitIsRefused() {
        IndiaUpiPaymentActivity activity = open(false);
        activity.paymentView.amountInput.setText("0");
        activity.findViewById(R.id.send_payment_button).performClick();
        assertEquals("The amount must be at least ₹0.01.", activity.paymentView.errorView.getText().toString());
        assertNull(activity.pinDialog);
    }

    @Test
    public void anAmountBegunWithItsDecimalPointStaysWhenTheScreenIsMadeAnew() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndiaUpiPaymentActivity.class)
                .putExtra(IndiaUpiPaymentActivity.EXTRA_RECEIVER_JID, RECEIVER);
        ActivityController<IndiaUpiPaymentActivity> controller = Robolectric.buildActivity(IndiaUpiPaymentActivity.class, intent).setup();
        controller.get().paymentView.amountInput.setText(".");
        controller.recreate();
        assertEquals(".", controller.get().paymentView.amountInput.getText().toString());
    }

    @Test
    public void requestPaidFromItsDetailsIsRefusedOnceExpired() throws Exception {
        MediaFileStore store = MediaFileStore.getInstance();
        PaymentTransaction request = new PaymentTransaction("req-1", PaymentTransaction.TYPE_REQUEST_RECEIVED, PaymentTransaction.STATUS_REQUEST_PENDING,
                UserJid.fromString("919876500001@user.lanvedor.com"), UserJid.fromString(RECEIVER), "INR",
                new MoneyAmount(new BigDecimal("75"), Currency.getInstance("INR")), 1000L);
        store.save(request);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionDetailsActivity.class)
                .putExtra(PaymentTransactionDetailsActivity.EXTRA_TRANSACTION_ID, "req-1");
        PaymentTransactionDetailsActivity details = Robolectric.buildActivity(PaymentTransactionDetailsActivity.class, intent).setup().get();
        await(() -> details.transaction != null);
        details.findViewById(R.id.transaction_action).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals("req-1", pay.getStringExtra(IndiaUpiPaymentActivity.EXTRA_REQUEST_ID));

        // The request expires before it is paid.
        request.status = 18;
        store.save(request);
        IndiaUpiPaymentActivity activity = Robolectric.buildActivity(IndiaUpiPaymentActivity.class, pay).setup().get();
        assertEquals("75.00", activity.paymentView.getPaymentAmount());
        assertFalse(activity.paymentView.amountInput.isFocusable());
        activity.findViewById(R.id.send_payment_button).performClick();
        assertEquals("This request can no longer be paid.", activity.paymentView.errorView.getText().toString());
        assertNull(activity.pinDialog);
    }

    @Test
    public void aGivenUpiIdIsLookedUpAndShownWithTheNameTheServerKnows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndiaUpiVpaContactInfoActivity.class)
                .putExtra(IndiaUpiVpaContactInfoActivity.EXTRA_VPA, "ravi@upi")
                .putExtra(IndiaUpiVpaContactInfoActivity.EXTRA_NAME, "R.");
        IndiaUpiVpaContactInfoActivity activity = Robolectric.buildActivity(IndiaUpiVpaContactInfoActivity.class, intent).setup().get();
        await(() -> activity.statusView.getVisibility() == android.view.View.VISIBLE);
        assertEquals("This UPI ID belongs to Ravi.", activity.statusView.getText().toString());
    }
}
