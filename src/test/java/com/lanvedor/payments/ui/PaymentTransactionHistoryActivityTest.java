package com.lanvedor.payments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.messagelinks.model.PaymentTransaction;
import app.core.payments.ui.widgets.TransactionRowView;
import com.lanvedor.payments.ui.widget.TransactionsExpandableView;
import app.data.payment.MoneyAmount;
import app.payments.PaymentManager;
import app.ui.AccountInfo;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.MediaFileStore;

import com.lanvedor.R;

import d.g.t.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.payments.PaymentsServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;

/** The payment history, started from the manifest over the stored transactions. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTransactionHistoryActivityTest {
    static final UserJid ME = UserJid.fromString("919876500001@user.lanvedor.com");
    static final UserJid RAVI = UserJid.fromString("919876511002@user.lanvedor.com");
    static final UserJid ASHA = UserJid.fromString("919876511003@user.lanvedor.com");

    private PaymentsServer server;

    @Before
    public void setUp() throws Exception {
        PaymentsTestState.reset();
        // As registration stores them.
        AppPreferences.getInstance().edit().putString("cc", "91").putString("ph", "9876500001").commit();
        AccountInfo.getInstance().load();
        server = new PaymentsServer(0);
        server.start();
        System.setProperty(PaymentManager.SERVER_PROPERTY, server.address());
        contact(RAVI, "Ravi");
        contact(ASHA, "Asha");
        MediaFileStore store = MediaFileStore.getInstance();
        store.open();
        DatabaseProvider.getInstance().getDatabase().delete(MediaFileStore.TABLE, null, null);
        store.save(transaction("sent", PaymentTransaction.TYPE_SENT, 401, ME, RAVI, "250", time(1, 10)));
        store.save(transaction("received", PaymentTransaction.TYPE_RECEIVED, 101, ASHA, ME, "40", time(2, 9)));
        store.save(transaction("asked", PaymentTransaction.TYPE_REQUEST_SENT, 12, RAVI, ME, "75", time(2, 18)));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(PaymentManager.SERVER_PROPERTY);
        PaymentsTestState.restore();
    }

    private static void contact(UserJid jid, String name) {
        ChatInfo chat = ContactStore2.getInstance().getContactInfo(jid);
        chat.displayName = name;
        ContactStore2.getInstance().save(chat);
    }

    private static long time(int day, int hour) {
        return new GregorianCalendar(2024, 4, day, hour, 0).getTimeInMillis();
    }

    static PaymentTransaction transaction(String id, int type, int status, UserJid sender, UserJid receiver, String amount, long time) {
        return new PaymentTransaction(id, type, status, sender, receiver, "INR",
                new MoneyAmount(new BigDecimal(amount), Currency.getInstance("INR")), time);
    }

    static void idleUntilLoaded(PaymentTransactionHistoryActivity activity) throws InterruptedException {
        for (int i = 0; i < 200 && (((android.os.AsyncTask<?, ?, ?>) (Object) activity.loadTask).getStatus() != android.os.AsyncTask.Status.FINISHED
                || activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row shown: name | amount | status. */
    static List<String> rows(PaymentTransactionHistoryActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.transaction_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TransactionRowView row = (TransactionRowView) list.getChildAt(i);
            rows.add(row.nameView.getText() + " | " + row.amountView.getText() + " | " + row.statusView.getText());
        }
        return rows;
    }

    @Test
    public void listsStoredTransactionsNewestFirstUnderTheirDays() throws Exception {
        PaymentTransactionHistoryActivity activity = Robolectric.buildActivity(PaymentTransactionHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionHistoryActivity.class)).setup().get();
        idleUntilLoaded(activity);
        assertEquals(List.of("Ravi | ₹75.00 | Requested", "Asha | ₹40.00 | Pending", "Ravi | ₹250.00 | Pending"), rows(activity));
        // Two days: the newer holds the request and the payment received.
        assertEquals(2, activity.headers.size());
        assertEquals(2, activity.headers.get(0).count);
        assertEquals(time(2, 0), activity.headers.get(0).getTimeInMillis());
    }

    @Test
    public void searchKeepsTheTransactionsWhoseTextsHoldTheTermsAndBackShowsAllAgain() throws Exception {
        PaymentTransactionHistoryActivity activity = Robolectric.buildActivity(PaymentTransactionHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentTransactionHistoryActivity.class)).setup().get();
        idleUntilLoaded(activity);
        activity.onSearchRequested();
        SearchView searchView = activity.searchBar.searchView;

        // By name: both of Ravi's, his name in bold.
        searchView.setQuery("rav", false);
        idleUntilLoaded(activity);
        assertEquals(List.of("Ravi | ₹75.00 | Requested", "Ravi | ₹250.00 | Pending"), rows(activity));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.transaction_list);
        Spanned name = (Spanned) ((TransactionRowView) list.getChildAt(0)).nameView.getText();
        assertEquals(1, name.getSpans(0, name.length(), StyleSpan.class).length);

        // By amount, at the start of its number only.
        searchView.setQuery("250", false);
        idleUntilLoaded(activity);
        assertEquals(List.of("Ravi | ₹250.00 | Pending"), rows(activity));
        searchView.setQuery("50", false);
        idleUntilLoaded(activity);
        assertEquals(List.of(), rows(activity));

        // By status; every term must be found in one of the texts.
        searchView.setQuery("pending", false);
        idleUntilLoaded(activity);
        assertEquals(List.of("Asha | ₹40.00 | Pending", "Ravi | ₹250.00 | Pending"), rows(activity));
        searchView.setQuery("pending ravi", false);
        idleUntilLoaded(activity);
        assertEquals(List.of(), rows(activity));

        activity.findViewById(R.id.search_back).performClick();
        idleUntilLoaded(activity);
        assertTrue(!activity.searchBar.isSearchMode());
        assertEquals(3, rows(activity).size());
    }
    @Test
    public void expandableListShowsThreeRowsDividedUntilViewAllIsTapped() {
        TransactionsExpandableView view = new TransactionsExpandableView(RuntimeEnvironment.getApplication(), null);
        view.setItems(MediaFileStore.getInstance().getTransactions(-1, null).subList(0, 2));
        // The last row shown has no divider under it.
        assertEquals(View.VISIBLE, view.getChildAt(0).findViewById(R.id.transaction_divider).getVisibility());
        assertEquals(View.GONE, view.getChildAt(1).findViewById(R.id.transaction_divider).getVisibility());

        List<PaymentTransaction> four = new ArrayList<>(MediaFileStore.getInstance().getTransactions(-1, null));
        four.add(transaction("older", PaymentTransaction.TYPE_SENT, 401, ME, ASHA, "5", time(1, 8)));
        view.setItems(four);
        // Three rows and the "view all" line, which shows the fourth.
        assertEquals(4, view.getChildCount());
        assertEquals(View.GONE, view.getChildAt(2).findViewById(R.id.transaction_divider).getVisibility());
        view.expandView.performClick();
        assertEquals(4, view.getChildCount());
        assertEquals(View.GONE, view.getChildAt(3).findViewById(R.id.transaction_divider).getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(2).findViewById(R.id.transaction_divider).getVisibility());
    }
}
