package com.lanvedor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.BlockListItemClickListener;
import app.ui.BlockStore;
import app.ui.ContactActionListener;
import app.ui.jid.ContactJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocked contacts. Tapping one asks whether to unblock it; its photo opens its quick contact
 * card.
 */
public class BlockList extends BaseActivity {
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final BlockStore blockStore = BlockStore.getInstance();
    public ArrayAdapter<ChatInfo> adapter;

    /** A row of the list: the screen it is on and the views of its contact. */
    public static class BlockedItem {
        public final Activity host;
        public final ImageView photoView;
        public final TextView nameView;

        public BlockedItem(Activity host, View row) {
            this.host = host;
            this.photoView = (ImageView) row.findViewById(R.id.block_list_row_photo);
            this.nameView = (TextView) row.findViewById(R.id.block_list_row_name);
        }
    }

    public static void handleItemClick(final BlockList blockList, AdapterView<?> adapterView, View view, int position, long id) {
        final ChatInfo contact = (ChatInfo) adapterView.getItemAtPosition(position);
        new AlertDialog.Builder(blockList)
                .setMessage(blockList.appResources.formatString(R.string.unblock_confirmation, new Object[]{blockList.chatNames.getDisplayName(contact)}))
                .setPositiveButton(blockList.appResources.getString(R.string.unblock), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        blockList.blockStore.updateBlockState(contact.getJid(ContactJid.class), false, true);
                        blockList.refresh();
                    }
                })
                .setNegativeButton(blockList.appResources.getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.blocked_contacts));
        setContentView(R.layout.block_list);
        this.adapter = new ArrayAdapter<ChatInfo>(this, R.layout.block_list_row) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.block_list_row, parent, false);
                BlockedItem item = new BlockedItem(BlockList.this, row);
                ChatInfo contact = getItem(position);
                item.nameView.setText(chatNames.getDisplayName(contact));
                ViewCompat.setTransitionName(item.photoView, contact.jid.getRawString());
                item.photoView.setOnClickListener(new ContactActionListener(item, contact));
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.block_list);
        list.setEmptyView(findViewById(R.id.block_list_empty));
        list.setAdapter(this.adapter);
        list.setOnItemClickListener(new BlockListItemClickListener(this));
        refresh();
    }

    /** Shows the contacts blocked now. */
    public void refresh() {
        List<ChatInfo> blocked = new ArrayList<>();
        for (ChatInfo contact : this.contactStore.getAll()) {
            if (contact.blocked) {
                blocked.add(contact);
            }
        }
        this.adapter.clear();
        this.adapter.addAll(blocked);
    }
}
