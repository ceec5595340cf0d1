/*
 * Shows the user's payment transactions, or only payment requests when the launching intent asks
 * for them, as a list grouped under sticky date headers, with a search toolbar that filters and
 * highlights rows. Every load goes through reloadTransactions, which runs at creation, on each
 * query change, from onPaymentsUpdated and from the MessageStore listener. It cancels any running
 * TransactionLoadTask and starts a new one with the current search terms. The task reads the
 * payment store off the main thread, filters rows and groups consecutive rows into DateHeader
 * entries with counts. onPostExecute replaces the activity's headers and the adapter's list
 * together, and HistoryAdapter reads both when it binds rows and headers.
 */
package com.lanvedor.payments.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseActivity;
import app.main.SearchToolbarController;
import app.conversation.contacts.Contact;
import app.locale.AppResources;
import app.locale.TimeFormatter;
import app.velrevo.DeliveryTracker;
import app.core.messagelinks.model.PaymentTransaction;
import app.main.payments.MessageStore;
import app.payments.PaymentManager;
import app.main.payments.PaymentNotifier;
import app.core.payments.PaymentRequestHandler;
import app.payments.text.PaymentTextFormatter;
import payments.ui.listeners.RunnableDelegate;
import payments.ui.listeners.TransactionHistoryRefreshClickListener;
import app.core.payments.ui.widgets.TransactionRowView;
import app.util.AsyncTaskRunner;
import app.call.signal.DbTransaction;
import app.util.Preconditions;
import app.util.TaskExecutor;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.StickyHeadersRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class PaymentTransactionHistoryActivity extends BaseActivity implements PaymentNotifier.Listener {

    /**
     * Chooses between payment requests and the full transaction history; it is set from the intent
     * extra in onCreate and kept across recreation through the saved-state bundle under the same
     * key.
     */
    public boolean showRequests;
    /**
     * Null when the query is empty, which both skips filtering in the load task and turns off
     * highlighting in the adapter.
     */
    public ArrayList<String> searchTerms;
    public HistoryAdapter adapter;
    public SearchToolbarController searchBar;
    /**
     * The most recent load; each reload cancels and replaces it, and onDestroy cancels it and sets
     * it to null.
     */
    public TransactionLoadTask loadTask;

    /**
     * Date sections for the list on screen, replaced only in onPostExecute on the main thread; the
     * adapter reads them for the header count, per-header row counts, ids and labels.
     */
    public final ArrayList<DateHeaderFactory.DateHeader> headers;
    public final DateHeaderFactory dateHeaderFactory;
    public final PaymentManager paymentTransactionStore;
    public final DeliveryTracker transactionNoteStore;
    public final PaymentRequestHandler paymentObserver;
    public final PaymentTextFormatter paymentTextFormatter;
    /**
     * Registered in onCreate and unregistered in onDestroy; any change notice reloads the whole
     * list rather than patching one row.
     */
    public final MessageStore.Listener requestListener;
    public final TaskExecutor executor;
    public final MessageStore paymentEventSource;

    public PaymentTransactionHistoryActivity() {
        dateHeaderFactory = new DateHeaderFactory(((DialogToastActivity) this).appResources);
        paymentTransactionStore = PaymentManager.getInstance();
        transactionNoteStore = DeliveryTracker.getInstance();
        paymentObserver = PaymentRequestHandler.getInstance();
        paymentTextFormatter = PaymentTextFormatter.getInstance();
        headers = new ArrayList<>();
        showRequests = false;
        paymentEventSource = MessageStore.INSTANCE;
        requestListener = new MessageStore.Listener() {
            @Override
            public void onTransactionChanged(PaymentTransaction paymentTransaction) {
                PaymentTransactionHistoryActivity.this.reloadTransactions();
            }
        };
        executor = AsyncTaskRunner.getInstance();
    }

    /**
     * Returns true only when it has finished the task and opened payment settings; below SDK level
     * 21 it opens settings but returns false, so onBackPressed still goes on to the default back
     * handling.
     */
    public final boolean redirectToPaymentSettingsIfTaskRoot() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, paymentTransactionStore.getPaymentService().getPaymentSettingByCountry());
            if (Build.VERSION.SDK_INT >= 21) {
                finishAndRemoveTask();
                startActivity(intent);
                return true;
            }
            startActivity(intent);
        }
        return false;
    }

    public void reloadTransactions() {
        // A cancelled AsyncTask never reaches onPostExecute, so after several quick keystrokes
        // only the newest task's result reaches the screen.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new TransactionLoadTask(searchTerms);
        ((AsyncTaskRunner) executor).execute(loadTask, new Void[0]);
    }

    @Override
    public void onPaymentsUpdated() {
        reloadTransactions();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, then tries the settings redirect, and only then does the
        // default back action.
        if (searchBar.isSearchMode()) {
            searchBar.exitSearchMode(true);
        } else if (!redirectToPaymentSettingsIfTaskRoot()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(Integer.MIN_VALUE);
        }
        super.onCreate(bundle);
        // Fails fast when payments are disabled, before any layout or listener setup happens.
        Preconditions.checkState(paymentTransactionStore.isEnabled());
        setContentView(R.layout.payment_transaction_history);
        ((AsyncTaskRunner) executor).execute(new RunnableDelegate(paymentObserver));
        paymentEventSource.register(requestListener);
        // The adapter starts empty, and the progress bar shown below stays visible until the first
        // load's onPostExecute hides it.
        HistoryAdapter historyAdapter = new HistoryAdapter(this, new ArrayList<PaymentTransaction>());
        this.adapter = historyAdapter;
        ((StickyHeadersRecyclerView) findViewById(R.id.transaction_list)).setAdapter(this.adapter);
        ViewCompat.setNestedScrollingEnabled(findViewById(R.id.transaction_list), true);
        ViewCompat.setNestedScrollingEnabled(findViewById(16908292), true);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        this.searchBar = new SearchToolbarController(this, ((DialogToastActivity) this).appResources, findViewById(R.id.root), toolbar, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                PaymentTransactionHistoryActivity paymentTransactionHistoryActivity = PaymentTransactionHistoryActivity.this;
                paymentTransactionHistoryActivity.searchTerms = DbTransaction.splitSearchTerms(str, ((DialogToastActivity) paymentTransactionHistoryActivity).appResources);
                // An empty term list becomes null, so the load shows the unfiltered list and rows
                // skip highlighting; every change, including clearing the query, starts a fresh
                // load.
                if (PaymentTransactionHistoryActivity.this.searchTerms.isEmpty()) {
                    PaymentTransactionHistoryActivity.this.searchTerms = null;
                }
                PaymentTransactionHistoryActivity.this.reloadTransactions();
                return false;
            }
        });
        // The extra defaults to false, which gives the full transaction history.
        this.showRequests = getIntent().getBooleanExtra("extra_show_requests", false);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (this.showRequests) {
                // The quantity 2 only selects the plural form of the requests title.
                actionBar.setTitle(((DialogToastActivity) this).appResources.getQuantityString(R.plurals.payment_transaction_request_history_title, 2, new Object[0]));
            } else {
                actionBar.setTitle(((DialogToastActivity) this).appResources.getString(R.string.payment_transaction_history_title));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        reloadTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menuitem_payment_search, 0, ((DialogToastActivity) this).appResources.getString(R.string.search)).setIcon(R.drawable.ic_action_search).setShowAsAction(10);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TransactionLoadTask taskVar = this.loadTask;
        if (taskVar != null) {
            taskVar.cancel(true);
        }
        // Unregistering stops MessageStore from calling back into the destroyed activity, and
        // cancelling keeps a pending load from touching its views.
        paymentEventSource.unregister(requestListener);
        this.loadTask = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuitem_payment_search:
                // The menu item opens search the same way as a system search request, by entering
                // the toolbar's search mode.
                onSearchRequested();
                return true;
            case 16908332:
                // Finishes before trying the settings redirect, so the activity closes whatever
                // the redirect returns.
                finish();
                redirectToPaymentSettingsIfTaskRoot();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Runs after onCreate, so the saved mode overrides the value read from the intent there.
        this.showRequests = bundle.getBoolean("extra_show_requests");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("extra_show_requests", this.showRequests);
    }

    @Override
    public boolean onSearchRequested() {
        // A new back-arrow listener is attached each time search opens; returning false tells the
        // system that no system search was launched.
        this.searchBar.enterSearchMode();
        String hint = ((DialogToastActivity) this).appResources.getString(R.string.search_hint);
        SearchView searchView = this.searchBar.searchView;
        if (searchView != null) {
            searchView.setQueryHint(hint);
        }
        ((ImageView) findViewById(R.id.search_back)).setOnClickListener(new TransactionHistoryRefreshClickListener(this));
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    private class TransactionLoadTask extends AsyncTask {
        public final ArrayList<String> filterTerms;
        public List<PaymentTransaction> results;
        public ArrayList<DateHeaderFactory.DateHeader> headers;
        public final PaymentTransactionHistoryActivity activity;

        TransactionLoadTask(ArrayList arrayList) {
            this.activity = PaymentTransactionHistoryActivity.this;
            // The copy means later changes to the activity's list can't reach this task; null
            // stays null and means no filtering.
            this.filterTerms = arrayList != null ? new ArrayList<>(arrayList) : null;
        }

        public Object doInBackground(Object[] objArr) {
            Void[] voidArr = (Void[]) objArr;
            List list;
            // Requests and the full history come from different store queries; ensureLoaded runs
            // first in both branches, so the store is filled before it is read.
            if (this.activity.showRequests) {
                PaymentManager manager = this.activity.paymentTransactionStore;
                manager.ensureLoaded();
                list = manager.transactionStore.getPaymentRequests(-1);
            } else {
                PaymentManager manager = this.activity.paymentTransactionStore;
                manager.ensureLoaded();
                list = manager.transactionStore.getTransactions(-1, null);
            }
            // The headers are built here and handed to the activity's list with the results, so a
            // load still running when a newer one starts can't mix its headers in.
            this.headers = new ArrayList<>();
            this.results = new ArrayList();
            ArrayList arrayList = this.filterTerms;
            // A transaction is kept when DbTransaction.matchesTerms accepts its contact name, else
            // its amount text, else its status description; a transaction with no contact passes a
            // null name.
            if (arrayList != null && !arrayList.isEmpty()) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    PaymentTransaction paymentTransaction = (PaymentTransaction) it.next();
                    Contact contact = this.activity.transactionNoteStore.getContact(paymentTransaction);
                    String name = contact != null ? contact.getDisplayName() : null;
                    if (DbTransaction.matchesTerms(name, this.filterTerms, ((DialogToastActivity) this.activity).appResources)) {
                        this.results.add(paymentTransaction);
                    } else if (DbTransaction.matchesTerms(this.activity.paymentTextFormatter.getAmountText(paymentTransaction), this.filterTerms, ((DialogToastActivity) this.activity).appResources)) {
                        this.results.add(paymentTransaction);
                    } else if (DbTransaction.matchesTerms(this.activity.paymentTextFormatter.getStatusDescriptionForUser(paymentTransaction), this.filterTerms, ((DialogToastActivity) this.activity).appResources)) {
                        this.results.add(paymentTransaction);
                    }
                    if (isCancelled()) {
                        this.results.clear();
                        this.results.addAll(list);
                        break;
                    }
                }
            } else {
                this.results.addAll(list);
            }
            // Consecutive transactions with equal headers share one header, and its count is the
            // number of rows it covers. For dates D1, D1, D2, D1 in list order the result is D1
            // with 2, D2 with 1 and D1 with 1, so a date gets a single section only when its rows
            // sit next to each other. The last open header is added after the loop, and an empty
            // list gives no headers.
            DateHeaderFactory.DateHeader dateHeader = null;
            for (PaymentTransaction transaction : this.results) {
                DateHeaderFactory.DateHeader header = this.activity.dateHeaderFactory.createHeader(transaction.timestamp);
                if (dateHeader == null || !dateHeader.equals(header)) {
                    if (dateHeader != null) {
                        this.headers.add(dateHeader);
                    }
                    dateHeader = header;
                    dateHeader.count = 0;
                }
                dateHeader.count++;
            }
            if (dateHeader != null) {
                this.headers.add(dateHeader);
            }
            return this.results;
        }

        @Override
        public void onPostExecute(Object obj) {
            PaymentTransactionHistoryActivity paymentTransactionHistoryActivity = this.activity;
            // Headers and rows are replaced together on the main thread, so the header counts add
            // up to the adapter's row count when the list is redrawn.
            paymentTransactionHistoryActivity.headers.clear();
            paymentTransactionHistoryActivity.headers.addAll(this.headers);
            paymentTransactionHistoryActivity.adapter.transactions = (List) obj;
            paymentTransactionHistoryActivity.adapter.notifyDataSetChanged();
            this.activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Rows come from its own transactions list and sections from the activity's headers list; the
     * two stay consistent only because onPostExecute replaces them together.
     */
    private class HistoryAdapter extends RecyclerView.Adapter implements StickyHeadersRecyclerView.StickyHeaderProvider {
        public final Context context;
        public List<PaymentTransaction> transactions;

        HistoryAdapter(Context context2, List<PaymentTransaction> list) {
            this.context = context2;
            this.transactions = new ArrayList(list);
        }

        @Override
        public int getHeaderCount() {
            return PaymentTransactionHistoryActivity.this.headers.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = PaymentTransactionHistoryActivity.this.getLayoutInflater().inflate(R.layout.payment_transaction_item_header, viewGroup, false);
            view.setClickable(false);
            view.setBackgroundColor(ContextCompat.getColor(this.context, R.color.settings_item_item_selector));
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
            ((HeaderViewHolder) holder).textView.setText(PaymentTransactionHistoryActivity.this.headers.get(i).toString());
        }

        @Override
        public int getItemCount() {
            return this.transactions.size();
        }

        @Override
        public int getHeaderItemCount(int i) {
            // Tells the sticky-header list how many rows follow header i, taken from the counts
            // the load task computed.
            return PaymentTransactionHistoryActivity.this.headers.get(i).count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TransactionViewHolder(new TransactionRowView(viewGroup.getContext()));
        }

        @Override
        public long getHeaderId(int i) {
            // The id is the negated time of the header's truncated date, so each distinct date
            // gets a distinct id and later dates get smaller ids.
            return -PaymentTransactionHistoryActivity.this.headers.get(i).getTimeInMillis();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
            // The calls below only ever hide the divider or add highlighting, so the recycled view
            // is reset before each bind.
            transactionViewHolder.rowView.reset();
            if (this.transactions.size() != 0) {
                PaymentTransaction paymentTransaction = this.transactions.get(i);
                Preconditions.checkNotNull(paymentTransaction);
                transactionViewHolder.rowView.bind(paymentTransaction, PaymentTransactionHistoryActivity.this);
                // the last row of a date section hides its divider
                boolean lastInSection = false;
                // Both neighbours' headers are recomputed here; for rows dated D1, D1, D2, rows 1
                // and 2 hide their dividers and row 0 keeps its own.
                int nextIndex = i + 1;
                if (nextIndex < this.transactions.size() && !PaymentTransactionHistoryActivity.this.dateHeaderFactory.createHeader(this.transactions.get(i).timestamp).equals(PaymentTransactionHistoryActivity.this.dateHeaderFactory.createHeader(this.transactions.get(nextIndex).timestamp))) {
                    lastInSection = true;
                }
                if (nextIndex == this.transactions.size()) {
                    lastInSection = true;
                }
                if (lastInSection) {
                    transactionViewHolder.rowView.setDividerVisible(false);
                }
                // Highlights the first field that matches, in the same order the load task
                // filtered on; a row that reaches the last branch gets its status text
                // highlighted.
                if (PaymentTransactionHistoryActivity.this.searchTerms != null) {
                    Contact contact = PaymentTransactionHistoryActivity.this.transactionNoteStore.getContact(paymentTransaction);
                    String name = contact != null ? contact.getDisplayName() : null;
                    PaymentTransactionHistoryActivity paymentTransactionHistoryActivity = PaymentTransactionHistoryActivity.this;
                    String primaryText = paymentTransactionHistoryActivity.paymentTextFormatter.getAmountText(paymentTransaction);
                    if (DbTransaction.matchesTerms(name, paymentTransactionHistoryActivity.searchTerms, ((DialogToastActivity) paymentTransactionHistoryActivity).appResources)) {
                        transactionViewHolder.rowView.highlightContactName(name, PaymentTransactionHistoryActivity.this.searchTerms);
                    } else if (DbTransaction.matchesTerms(primaryText, PaymentTransactionHistoryActivity.this.searchTerms, ((DialogToastActivity) PaymentTransactionHistoryActivity.this).appResources)) {
                        transactionViewHolder.rowView.highlightPrimaryText(primaryText, PaymentTransactionHistoryActivity.this.searchTerms);
                    } else {
                        PaymentTransactionHistoryActivity paymentTransactionHistoryActivity2 = PaymentTransactionHistoryActivity.this;
                        transactionViewHolder.rowView.highlightSecondaryText(paymentTransactionHistoryActivity2.paymentTextFormatter.getStatusDescriptionForUser(paymentTransaction), PaymentTransactionHistoryActivity.this.searchTerms);
                    }
                }
            }
        }
    }

    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        public TransactionRowView rowView;

        public TransactionViewHolder(View view) {
            super(view);
            this.rowView = (TransactionRowView) view;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HeaderViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.section_text);
        }
    }

    public static class DateHeaderFactory {
        public final AppResources appResources;

        public DateHeaderFactory(AppResources appResources2) {
            this.appResources = appResources2;
        }

        /**
         * Copies three fields of the timestamp's calendar in the default zone into a new
         * GregorianCalendar, so timestamps that agree on those fields give equal headers; the
         * fourth field read is stored as id and has no part in equality.
         */
        public DateHeader createHeader(long j) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(new Date(j));
            return new DateHeader(this.appResources, instance.get(6), new GregorianCalendar(instance.get(1), instance.get(2), instance.get(5)));
        }

        /**
         * Equality comes from GregorianCalendar, so count and id don't affect grouping; the load
         * task sets count after creation.
         */
        public class DateHeader extends GregorianCalendar {
            public int count;
            public int id;
            public AppResources whatsAppLocale;

            public DateHeader(AppResources whatsAppLocale, int id, Calendar calendar) {
                this.whatsAppLocale = whatsAppLocale;
                this.id = id;
                setTime(calendar.getTime());
            }

            @Override
            public String toString() {
                long timeInMillis = getTimeInMillis();
                // A time at or before the epoch is shown as an unknown date instead of being
                // formatted.
                return timeInMillis <= 0 ? this.whatsAppLocale.getString(R.string.date_unknown) : TimeFormatter.formatDate(this.whatsAppLocale, timeInMillis);
            }
        }
    }
}
