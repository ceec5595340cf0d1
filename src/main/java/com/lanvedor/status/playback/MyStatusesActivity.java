package com.lanvedor.status.playback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.StatusDeleteDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.core.ActionModeClearer;
import app.core.feed.share.model.ShareResult;
import app.fieldstats.JidUtils;
import app.main.common.BundleKeys;
import app.main.store.ReceiptObserver;
import app.main.store.WebStatusStore;
import app.system.ConnectionState;
import app.time.Clock;
import app.ui.GarvoriaRuntime;
import app.ui.jid.AccountHolder;
import app.ui.jid.ContactJid;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptHandler;
import d.g.xa.share.ShareIntentLauncher;
import d.g.xa.share.ShareLauncher;
import d.g.xa.share.deps.ShareDeps;
import d.g.xa.status.MyStatusesKeyTask;
import d.g.xa.status.MyStatusesLongClickListener;
import d.g.xa.status.MyStatusesMenuListener;
import d.g.xa.status.MyStatusesRefreshTask;
import d.g.xa.status.MyStatusesSelectTask;
import d.g.xa.status.StatusActionModeClearer;
import support.util.UpiPaymentLogger;

/**
 * The user's own live statuses, oldest first. A tap plays the status; a row's menu deletes it; a
 * long press selects statuses to delete or share together. The list follows the status store: a status
 * posted, changed or deleted elsewhere shows here, and with none left the screen closes.
 */
public class MyStatusesActivity extends DialogToastActivity {
    public final WebStatusStore statusStore = WebStatusStore.getInstance();
    public final MessageStore messageStore = MessageStore.getInstance();
    public final ReceiptHandler receiptHandler = ReceiptHandler.INSTANCE;
    public final Clock clock = Clock.getInstance();
    public final Set<Message2.MessageKey> selectedItems = new HashSet<>();
    public final ActionModeClearer selectionClearer = new StatusActionModeClearer(this);
    public final ShareLauncher shareLauncher = new ShareIntentLauncher(ConnectionState.INSTANCE, new ShareDeps(ConnectionState.INSTANCE, GarvoriaRuntime.getInstance()));
    public ActionMode actionMode;
    public List<Message2> statuses = new ArrayList<>();
    public volatile List<Message2> loadedStatuses;
    public StatusAdapter adapter;
    public ListView list;

    public final ReceiptObserver statusObserver = new ReceiptObserver() {
        @Override
        public void onMessageUpdated(Message2 message, int device) {
            if (message != null && message.key.fromMe && JidUtils.isStatusJid(message.key.getRemoteJid())) {
                MyStatusesActivity.this.appGlobals.handler.post(new MyStatusesKeyTask(MyStatusesActivity.this));
            }
        }

        @Override
        public void onChatMessagesChanged(Collection<Message2> messages, ContactJid jid, Map<ContactJid, Integer> counts, boolean updated) {
            if (JidUtils.isStatusJid(jid)) {
                MyStatusesActivity.this.taskExecutor.execute(new MyStatusesRefreshTask(MyStatusesActivity.this));
            }
        }

        @Override
        public void onMessagesRemoved(Collection<Message2> messages, Map<ContactJid, Integer> counts) {
            if (counts.containsKey(AccountHolder.instance)) {
                MyStatusesActivity.this.taskExecutor.execute(new MyStatusesRefreshTask(MyStatusesActivity.this));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.my_status));
        setContentView(R.layout.my_statuses);
        this.list = (ListView) findViewById(R.id.my_statuses_list);
        this.adapter = new StatusAdapter(this);
        this.list.setAdapter(this.adapter);
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onStatusClicked(position);
            }
        });
        this.list.setOnItemLongClickListener(new MyStatusesLongClickListener(this));
        this.receiptHandler.registerObserver(this.statusObserver);
        this.taskExecutor.execute(new MyStatusesRefreshTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.receiptHandler.unregisterObserver(this.statusObserver);
    }

    /**
     * Reads the statuses off the main thread; the list takes them on the main thread.
     */
    public void refreshStatuses() {
        this.loadedStatuses = this.statusStore.getStatuses(AccountHolder.instance);
        this.appGlobals.handler.post(new MyStatusesSelectTask(this));
    }

    /**
     * The list shows the statuses read last; the selection keeps only those still there.
     */
    public static void handleSelectTask(MyStatusesActivity activity) {
        activity.statuses = activity.loadedStatuses;
        if (activity.statuses.isEmpty()) {
            activity.finish();
            return;
        }
        Set<Message2.MessageKey> present = new HashSet<>();
        for (Message2 status : activity.statuses) {
            present.add(status.key);
        }
        activity.selectedItems.retainAll(present);
        activity.updateSelection();
    }

    /**
     * A status changed, say it was sent: its row is drawn again.
     */
    public static void handleKeyTask(MyStatusesActivity activity) {
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Selects the status, or leaves it out of the selection again.
     */
    public static boolean onItemLongClick(MyStatusesActivity activity, AdapterView parent, View view, int position, long id) {
        activity.toggleSelection(activity.statuses.get(position));
        return true;
    }

    /**
     * While statuses are selected a tap selects too; else it plays the status.
     */
    public void onStatusClicked(int position) {
        Message2 status = this.statuses.get(position);
        if (this.actionMode != null) {
            toggleSelection(status);
            return;
        }
        Intent intent = new Intent(this, StatusPlaybackActivity.class);
        intent.putExtra("jid", AccountHolder.instance.getRawString());
        Bundle extras = new Bundle();
        BundleKeys.putKey(extras, status.key);
        intent.putExtras(extras);
        startActivity(intent);
    }

    public void toggleSelection(Message2 status) {
        if (!this.selectedItems.remove(status.key)) {
            this.selectedItems.add(status.key);
        }
        updateSelection();
    }

    /**
     * The action mode stands while something is selected and shows how much.
     */
    public void updateSelection() {
        if (this.selectedItems.isEmpty()) {
            if (this.actionMode != null) {
                this.actionMode.finish();
            }
        } else {
            if (this.actionMode == null) {
                this.actionMode = startSupportActionMode(new SelectionCallback());
            }
            this.actionMode.setTitle(String.valueOf(this.selectedItems.size()));
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Asks before deleting the selected statuses; a yes deletes them and ends the selection.
     */
    public void deleteSelected() {
        final List<Message2> selected = getSelectedStatuses();
        new AlertDialog.Builder(this)
                .setMessage(this.appResources.getString(R.string.status_delete_selected_confirm))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(this.appResources.getString(R.string.status_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyStatusesActivity.this.messageStore.deleteMessages(selected);
                        MyStatusesActivity.this.selectionClearer.clear();
                    }
                })
                .show();
    }

    /**
     * Hands the selected statuses to another app, through the chooser; the files are made ready
     * off the main thread.
     */
    public void shareSelected() {
        final List<Message2> selected = getSelectedStatuses();
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ShareResult result = MyStatusesActivity.this.shareLauncher.buildShareChooser(selected, MyStatusesActivity.this);
                MyStatusesActivity.this.appGlobals.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.intent == null) {
                            showToast(R.string.status_share_failed);
                        } else {
                            startActivity(result.intent);
                        }
                    }
                });
            }
        });
    }

    public List<Message2> getSelectedStatuses() {
        List<Message2> selected = new ArrayList<>();
        for (Message2 status : this.statuses) {
            if (this.selectedItems.contains(status.key)) {
                selected.add(status);
            }
        }
        return selected;
    }

    public class SelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(0, R.id.menu_action_delete_status, 0, MyStatusesActivity.this.appResources.getString(R.string.status_delete));
            menu.add(0, R.id.menu_action_share_status, 0, MyStatusesActivity.this.appResources.getString(R.string.status_share));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_action_delete_status) {
                deleteSelected();
                return true;
            }
            if (item.getItemId() == R.id.menu_action_share_status) {
                shareSelected();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            MyStatusesActivity.this.selectedItems.clear();
            MyStatusesActivity.this.actionMode = null;
            MyStatusesActivity.this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The rows of the statuses: the text (a photo's caption), when it was posted, and a menu.
     */
    public static class StatusAdapter extends BaseAdapter {
        public final MyStatusesActivity activity;

        public StatusAdapter(MyStatusesActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return this.activity.statuses.size();
        }

        @Override
        public Message2 getItem(int position) {
            return this.activity.statuses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).rowId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : this.activity.getLayoutInflater().inflate(R.layout.my_statuses_row, parent, false);
            final Message2 status = getItem(position);
            String text = status instanceof AlbumMessage ? ((AlbumMessage) status).caption : status.getText();
            ((TextView) row.findViewById(R.id.my_status_row_text)).setText(text);
            ((TextView) row.findViewById(R.id.my_status_row_time)).setText(UpiPaymentLogger.formatTimestamp(this.activity.appResources,
                    this.activity.clock.adjustTime(status.timestamp)));
            row.setActivated(this.activity.selectedItems.contains(status.key));
            row.findViewById(R.id.my_status_row_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu menu = new PopupMenu(StatusAdapter.this.activity, view);
                    menu.getMenu().add(0, R.id.menu_action_delete_status, 0, StatusAdapter.this.activity.appResources.getString(R.string.status_delete));
                    menu.setOnMenuItemClickListener(new MyStatusesMenuListener(StatusAdapter.this, status));
                    menu.show();
                }
            });
            return row;
        }

        /**
         * A row's menu: delete asks first (StatusDeleteDialogFragment).
         */
        public static boolean handleMenuItem(StatusAdapter adapter, Message2 status, MenuItem item) {
            if (item.getItemId() != R.id.menu_action_delete_status) {
                return false;
            }
            StatusDeleteDialogFragment dialog = new StatusDeleteDialogFragment();
            Bundle args = new Bundle();
            BundleKeys.putKey(args, status.key);
            dialog.setArguments(args);
            adapter.activity.showDialogFragment(dialog);
            return true;
        }
    }
}
