package com.lanvedor;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.payments.ui.PaymentTransactionHistoryActivity;
import com.lanvedor.qrcode.DevicePairQrScannerActivity;
import com.lanvedor.status.playback.MyStatusesActivity;
import com.lanvedor.status.playback.StatusPlaybackActivity;
import com.lanvedor.util.Log;

import app.analytics.wam.WamStatusTabClose;
import app.analytics.wam.WamStatusTabOpen;
import app.core.store.StatusEntry;
import app.fieldstats.ReceiptQueue;
import app.payments.PaymentManager;
import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.HomeAnimatorListener;
import app.ui.HomeClickListener;
import app.ui.HomeClickListener2;
import app.ui.HomeTabRunnable;
import app.ui.MediaLimits;
import app.ui.MessageObservers;
import app.ui.jid.AccountHolder;
import app.ui.jid.ContactJid;
import app.velrevo.BlockList2;
import app.velrevo.ContactStore2;
import app.velrevo.DbHelper;
import app.velrevo.DbTransaction;
import app.velrevo.MessageQueries;

import d.g.xa.status.StatusComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen: its tabs (numbered from 1: the chats, the statuses, the calls), the floating
 * button that starts the shown tab's action (a new chat, a text status), and the options menu
 * that leads to the app's other screens.
 */
public class HomeActivity extends BaseActivity {
    public static final int TAB_CHATS = 1;
    public static final int TAB_STATUS = 2;
    public static final int TAB_CALLS = 3;
    public static final int REQUEST_NEW_CHAT = 1;

    public final MediaLimits mediaLimits = MediaLimits.getInstance();
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final ReceiptQueue fieldStats = ReceiptQueue.getInstance();
    public final MessageObservers messageObservers = MessageObservers.INSTANCE;
    public int currentTab;
    public TextView[] tabViews;
    public View[] pages;
    public View tabIndicator;
    public View floatingButton;
    public ValueAnimator indicatorAnimator;
    public float indicatorStart;
    public StatusTab statusTab;
    public CallLogTab tabController;
    public final MessageObservers.MessageObserver chatObserver = new MessageObservers.MessageObserver() {
        @Override
        public void onChatUpdated(ContactJid jid) {
            appGlobals.handler.post(new HomeTabRunnable(HomeActivity.this));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.app_name));
        setContentView(R.layout.home);
        // A recreated screen gets its restored list back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_chats, new ConversationsFragment()).commit();
        }
        this.tabViews = new TextView[]{findViewById(R.id.home_tab_chats), findViewById(R.id.home_tab_status), findViewById(R.id.home_tab_calls)};
        this.pages = new View[]{findViewById(R.id.home_chats), findViewById(R.id.home_status), findViewById(R.id.home_calls)};
        for (TextView tab : this.tabViews) {
            tab.setOnClickListener(new HomeClickListener(this));
        }
        this.tabViews[TAB_STATUS - 1].setVisibility(this.mediaLimits.isTabEnabled() ? View.VISIBLE : View.GONE);
        this.tabIndicator = findViewById(R.id.home_tab_indicator);
        this.floatingButton = findViewById(R.id.home_fab);
        this.floatingButton.setOnClickListener(new HomeClickListener2(this));
        this.statusTab = new StatusTab((ListView) findViewById(R.id.home_status));
        this.tabController = new CallLogTab((ListView) findViewById(R.id.home_calls_list));
        this.messageObservers.register(this.chatObserver);
        selectTab(savedInstanceState == null ? TAB_CHATS : savedInstanceState.getInt("tab", TAB_CHATS));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", this.currentTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.currentTab == TAB_STATUS) {
            this.statusTab.refresh();
        }
        this.appGlobals.handler.post(new HomeTabRunnable(this));
    }

    @Override
    public void onDestroy() {
        this.messageObservers.unregister(this.chatObserver);
        if (this.currentTab == TAB_STATUS) {
            this.statusTab.close();
        }
        super.onDestroy();
    }

    /** A tab was tapped: it is shown. */
    public static void onHomeClick(HomeActivity activity, View view) {
        for (int i = 0; i < activity.tabViews.length; i++) {
            if (activity.tabViews[i] == view) {
                activity.selectTab(i + 1);
            }
        }
    }

    /** Shows the tab's page, slides the bar under the tabs to it and sets the floating button. */
    public void selectTab(int tab) {
        if (tab == this.currentTab) {
            return;
        }
        if (this.currentTab == TAB_STATUS) {
            this.statusTab.close();
        }
        this.currentTab = tab;
        for (int i = 0; i < this.pages.length; i++) {
            this.pages[i].setVisibility(i + 1 == tab ? View.VISIBLE : View.GONE);
            this.tabViews[i].setSelected(i + 1 == tab);
        }
        this.floatingButton.setVisibility(tab == TAB_CALLS ? View.GONE : View.VISIBLE);
        this.floatingButton.setContentDescription(this.appResources.getString(tab == TAB_STATUS ? R.string.text_status_composer_title : R.string.new_chat));
        if (tab == TAB_STATUS) {
            this.statusTab.open();
        } else if (tab == TAB_CALLS) {
            this.tabController.refresh();
        }
        if (this.indicatorAnimator != null) {
            this.indicatorAnimator.cancel();
        }
        this.indicatorStart = this.tabIndicator.getTranslationX();
        this.indicatorAnimator = ValueAnimator.ofFloat(0f, 1f);
        this.indicatorAnimator.addUpdateListener(new HomeAnimatorListener(this));
        this.indicatorAnimator.start();
    }

    /** Each frame of the slide moves the bar under the tabs on towards the current tab, as wide as it. */
    public static void handleAnimatorUpdate(HomeActivity activity, ValueAnimator animator) {
        View tab = activity.tabViews[activity.currentTab - 1];
        float fraction = (Float) animator.getAnimatedValue();
        activity.tabIndicator.setTranslationX(activity.indicatorStart + (tab.getLeft() - activity.indicatorStart) * fraction);
        ViewGroup.LayoutParams params = activity.tabIndicator.getLayoutParams();
        if (params.width != tab.getWidth()) {
            params.width = tab.getWidth();
            activity.tabIndicator.setLayoutParams(params);
        }
    }

    /** The floating button: the shown tab's action, a new chat or a text status. */
    public void handleAction(boolean fromButton) {
        Log.i("home/action tab=" + this.currentTab + " button=" + fromButton);
        if (this.currentTab == TAB_STATUS) {
            startActivity(new Intent(this, TextStatusComposerActivity.class));
        } else if (this.currentTab == TAB_CHATS) {
            startActivityForResult(new Intent(this, ContactPicker.class).putExtra("title", this.appResources.getString(R.string.new_chat)), REQUEST_NEW_CHAT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_CHAT && resultCode == RESULT_OK && data != null) {
            ArrayList<String> jids = data.getStringArrayListExtra("jids");
            ContactJid jid = jids == null || jids.isEmpty() ? null : ContactJid.fromString(jids.get(0));
            if (jid != null) {
                startActivity(Conversation.createIntent(this, jid));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menuitem_new_group, 0, this.appResources.getString(R.string.new_group));
        menu.add(0, R.id.menuitem_new_contact, 0, this.appResources.getString(R.string.new_contact_activity_title));
        menu.add(0, R.id.menuitem_link_computer, 0, this.appResources.getString(R.string.link_a_computer));
        if (PaymentManager.getInstance().isEnabled()) {
            menu.add(0, R.id.menuitem_payments, 0, this.appResources.getString(R.string.payments));
        }
        menu.add(0, R.id.menuitem_settings, 0, this.appResources.getString(R.string.settings));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = id == R.id.menuitem_new_group ? NewGroup.class
                : id == R.id.menuitem_new_contact ? AddContactActivity.class
                : id == R.id.menuitem_link_computer ? DevicePairQrScannerActivity.class
                : id == R.id.menuitem_payments ? PaymentTransactionHistoryActivity.class
                : id == R.id.menuitem_settings ? Settings.class : null;
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    public String nameOf(ContactJid jid) {
        return this.chatNames.getDisplayName(this.contactStore.getContactInfo(jid));
    }

    /** A row of a tab's list: its title and the line under it. */
    public static class Row {
        public final String title;
        public final CharSequence subtitle;

        public Row(String title, CharSequence subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    public static class RowAdapter extends BaseAdapter {
        public List<Row> rows = new ArrayList<>();

        @Override
        public int getCount() {
            return this.rows.size();
        }

        @Override
        public Row getItem(int position) {
            return this.rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : android.view.LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).subtitle);
            return view;
        }
    }

    /**
     * The status tab: the own statuses first, then the contacts with live statuses, unseen ones
     * first. Each time it is shown and left, the field stats log it.
     */
    public class StatusTab implements AdapterView.OnItemClickListener {
        public final BlockList2 statusStore = BlockList2.getInstance();
        public final ListView list;
        public final RowAdapter adapter = new RowAdapter();
        public final List<StatusEntry> entries = new ArrayList<>();
        public boolean ownStatuses;
        public long sessionId;
        public long openedAt;
        public long viewCount;

        public StatusTab(ListView list) {
            this.list = list;
            list.setAdapter(this.adapter);
            list.setOnItemClickListener(this);
        }

        public void open() {
            long start = SystemClock.elapsedRealtime();
            refresh();
            this.sessionId = System.currentTimeMillis();
            this.openedAt = SystemClock.elapsedRealtime();
            this.viewCount = 0;
            WamStatusTabOpen event = new WamStatusTabOpen();
            event.statusSessionId = this.sessionId;
            long unseen = 0;
            for (StatusEntry entry : this.entries) {
                unseen += entry.unseenCount > 0 ? 1 : 0;
            }
            event.statusAvailableUpdatesCount = unseen;
            event.statusTabOpenT = this.openedAt - start;
            fieldStats.logEventWithWeight(event, 1);
        }

        public void close() {
            WamStatusTabClose event = new WamStatusTabClose();
            event.statusSessionId = this.sessionId;
            event.statusSessionTimeSpent = SystemClock.elapsedRealtime() - this.openedAt;
            event.statusSessionViewCount = this.viewCount;
            fieldStats.logEventWithWeight(event, 1);
        }

        public void refresh() {
            this.entries.clear();
            this.ownStatuses = false;
            for (StatusEntry entry : this.statusStore.getEntries()) {
                if (entry.isDeleted()) {
                    continue;
                }
                if (entry.jid.equals(AccountHolder.instance)) {
                    this.ownStatuses = true;
                } else {
                    this.entries.add(entry);
                }
            }
            Collections.sort(this.entries, StatusComparator.INSTANCE);
            List<Row> rows = new ArrayList<>();
            rows.add(new Row(appResources.getString(R.string.my_status), appResources.getString(this.ownStatuses ? R.string.status_tap_to_view : R.string.status_tap_to_add)));
            for (StatusEntry entry : this.entries) {
                rows.add(new Row(nameOf(entry.jid), entry.unseenCount > 0
                        ? appResources.formatString(R.string.status_new_count, new Object[]{entry.unseenCount}) : appResources.getString(R.string.status_seen)));
            }
            this.adapter.rows = rows;
            this.adapter.notifyDataSetChanged();
        }

        /** The own row opens the own statuses (or a new text status while there is none); a contact's plays theirs. */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                startActivity(new Intent(HomeActivity.this, this.ownStatuses ? MyStatusesActivity.class : TextStatusComposerActivity.class));
                return;
            }
            this.viewCount++;
            startActivity(new Intent(HomeActivity.this, StatusPlaybackActivity.class)
                    .putExtra("jid", this.entries.get(position - 1).jid.getRawString()).putExtra("unseen_only", true));
        }
    }

    /**
     * The calls tab: the call log, newest first; a row opens the chat with the one called.
     */
    public class CallLogTab implements AdapterView.OnItemClickListener {
        public static final int MAX_ROWS = 100;
        public final DbHelper dbHelper = DbHelper.getInstance();
        public final ListView list;
        public final RowAdapter adapter = new RowAdapter();
        public final List<ContactJid> jids = new ArrayList<>();

        public CallLogTab(ListView list) {
            this.list = list;
            list.setAdapter(this.adapter);
            list.setEmptyView(findViewById(R.id.home_calls_empty));
            list.setOnItemClickListener(this);
        }

        public void refresh() {
            List<Row> rows = new ArrayList<>();
            this.jids.clear();
            try (DbTransaction tx = this.dbHelper.beginReadTransaction();
                 Cursor cursor = tx.db.rawQuery(MessageQueries.callLogMediaQuery, new String[]{"0", Integer.toString(MAX_ROWS)})) {
                while (cursor.moveToNext()) {
                    ContactJid jid = ContactJid.fromString(cursor.getString(cursor.getColumnIndexOrThrow("key_remote_jid")));
                    if (jid == null) {
                        continue;
                    }
                    boolean outgoing = cursor.getInt(cursor.getColumnIndexOrThrow("key_from_me")) == 1;
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                    this.jids.add(jid);
                    rows.add(new Row(nameOf(jid), appResources.getString(outgoing ? R.string.call_outgoing : R.string.call_incoming) + " · "
                            + DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)));
                }
            }
            this.adapter.rows = rows;
            this.adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startActivity(Conversation.createIntent(HomeActivity.this, this.jids.get(position)));
        }
    }
}
