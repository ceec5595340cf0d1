package com.lanvedor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import app.fieldstats.JidUtils;
import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.ContactPickerClickListener;
import app.ui.ContactPickerDismissListener;
import app.ui.jid.Jid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * Picks the chats to forward a message to: every stored chat but the one the message comes from
 * (the extra "forward_jid"). The chosen chats go back as raw jids in the result's "jids". The
 * home screen opens it under its own "title" to start a new chat.
 */
public class ContactPicker extends BaseActivity {
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final List<ChatInfo> chats = new ArrayList<>();
    public ListView list;
    /** The selection's action mode, while chats are chosen. */
    public ActionMode actionCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : this.appResources.getString(R.string.forward_to));
        setContentView(R.layout.contact_picker);
        String source = getIntent().getStringExtra("forward_jid");
        List<String> names = new ArrayList<>();
        for (ChatInfo chat : this.contactStore.getAll()) {
            if (!chat.jid.getRawString().equals(source)) {
                this.chats.add(chat);
                names.add(this.chatNames.getDisplayName(chat));
            }
        }
        this.list = (ListView) findViewById(R.id.contact_picker_list);
        this.list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        this.list.setOnItemClickListener((parent, view, position, id) -> updateActionMode());
        findViewById(R.id.contact_picker_send).setOnClickListener(new ContactPickerClickListener(this));
    }

    public static void handleClick(ContactPicker activity, View view) {
        activity.sendSelection();
    }

    /** While chats are chosen, the bar says how many; it goes when none are. */
    public void updateActionMode() {
        int count = this.list.getCheckedItemCount();
        if (count == 0) {
            if (this.actionCallback != null) {
                this.actionCallback.finish();
            }
            return;
        }
        if (this.actionCallback == null) {
            this.actionCallback = startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    actionCallback = null;
                    list.clearChoices();
                    list.requestLayout();
                }
            });
        }
        this.actionCallback.setTitle(this.appResources.getQuantityString(R.plurals.contact_picker_chosen, count, new Object[]{count}));
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 1) {
            return new AlertDialog.Builder(this).setMessage(this.appResources.getString(R.string.contact_picker_none_chosen))
                    .setPositiveButton(android.R.string.ok, new ContactPickerDismissListener(this)).create();
        }
        return super.onCreateDialog(id);
    }

    /**
     * Nothing chosen, the picker says so (dialog 1).
     */
    public void sendSelection() {
        SparseBooleanArray checked = this.list.getCheckedItemPositions();
        List<Jid> selected = new ArrayList<>();
        for (int i = 0; i < this.chats.size(); i++) {
            if (checked.get(i)) {
                selected.add(this.chats.get(i).jid);
            }
        }
        if (selected.isEmpty()) {
            this.showDialog(1);
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("jids", JidUtils.toRawJids(selected)));
        finish();
    }
}
