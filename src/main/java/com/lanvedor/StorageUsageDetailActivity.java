package com.lanvedor;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.ui.BaseActivity;
import app.ui.StorageBackListener;
import app.ui.StorageDetailClickListener;
import app.ui.StorageUsageClickListener;
import app.ui.jid.ContactJid;
import app.velrevo.MessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage one chat's media takes (the chat's jid in the extra "jid"): the size of its media
 * files that are on the device and how many they are. Selected (all of them), the action deletes
 * those files with their messages, off the main thread, and shows what is left.
 */
public class StorageUsageDetailActivity extends BaseActivity {
    public final MessageStore messageStore = MessageStore.getInstance();
    public ContactJid jid;
    public List<AlbumMessage> mediaMessages = new ArrayList<>();
    public TextView sizeView;
    public CheckBox selectAllView;
    public android.view.View actionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = ContactJid.fromString(getIntent().getStringExtra("jid"));
        setTitle(this.appResources.getString(R.string.storage_usage));
        setContentView(R.layout.storage_usage_detail);
        this.sizeView = (TextView) findViewById(R.id.storage_usage_size);
        this.selectAllView = (CheckBox) findViewById(R.id.storage_usage_select_all);
        this.actionView = findViewById(R.id.storage_usage_delete);
        findViewById(R.id.storage_usage_back).setOnClickListener(new StorageBackListener(this));
        this.selectAllView.setOnClickListener(new StorageUsageClickListener(this));
        this.actionView.setOnClickListener(new StorageDetailClickListener(this));
        loadUsage();
    }

    /** The chat's media messages whose file is on the device, and their size. */
    public void loadUsage() {
        this.mediaMessages = new ArrayList<>();
        long size = 0;
        for (Message2 message : this.messageStore.getChatMessages(this.jid, Integer.MAX_VALUE)) {
            if (message instanceof AlbumMessage) {
                AlbumMessage media = (AlbumMessage) message;
                if (media.mediaMetadata != null && media.mediaMetadata.file != null && media.mediaMetadata.file.exists()) {
                    this.mediaMessages.add(media);
                    size += media.mediaMetadata.file.length();
                }
            }
        }
        this.sizeView.setText(this.appResources.formatString(R.string.storage_usage_size,
                new Object[]{Formatter.formatShortFileSize(this, size), this.mediaMessages.size()}));
        this.selectAllView.setChecked(false);
        this.selectAllView.setEnabled(!this.mediaMessages.isEmpty());
        this.actionView.setEnabled(false);
    }

    /** The select-all row was clicked: the action is there while all is selected. */
    public void handleClick() {
        this.actionView.setEnabled(this.selectAllView.isChecked());
    }

    public void onActionClicked() {
        if (!this.selectAllView.isChecked()) {
            return;
        }
        final List<AlbumMessage> selected = this.mediaMessages;
        this.actionView.setEnabled(false);
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (AlbumMessage message : selected) {
                    message.mediaMetadata.file.delete();
                }
                messageStore.deleteMessages(new ArrayList<Message2>(selected));
                appGlobals.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            loadUsage();
                        }
                    }
                });
            }
        });
    }
}
