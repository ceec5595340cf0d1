package com.lanvedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.search.ChatSearchIndex;
import app.ui.ActivityClickListener;
import app.ui.BaseActivity;
import app.ui.jid.ContactJid;
import app.velrevo.ContactStore2;
import app.velrevo.ReceiptStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The data and storage usage settings: the network usage, and the chats, each opening the storage
 * its media takes.
 */
public class SettingsDataUsage extends BaseActivity {
    public final ReceiptStore chatStore = ReceiptStore.getInstance();
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public List<ContactJid> chats = new ArrayList<>();
    public ListView storageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_data_usage));
        setContentView(R.layout.settings_data_usage);
        findViewById(R.id.settings_data_usage_network).setOnClickListener(new ActivityClickListener(this, SettingsNetworkUsage.class));
        this.chats = this.chatStore.getChatJids();
        List<String> names = new ArrayList<>();
        for (ContactJid jid : this.chats) {
            names.add(this.chatNames.getDisplayName(this.contactStore.getContactInfo(jid)));
        }
        this.storageList = (ListView) findViewById(R.id.settings_data_usage_storage);
        this.storageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        this.storageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SettingsDataUsage.this, StorageUsageDetailActivity.class)
                        .putExtra("jid", chats.get(position).getRawString()));
            }
        });
    }
}
