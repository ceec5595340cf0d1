package com.lanvedor;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.fieldstats.JidUtils;
import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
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
        findViewById(R.id.contact_picker_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSelection();
            }
        });
    }

    /**
     * Nothing chosen, nothing happens.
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
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("jids", JidUtils.toRawJids(selected)));
        finish();
    }
}
