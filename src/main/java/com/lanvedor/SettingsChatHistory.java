package com.lanvedor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import app.locale.AppResources;
import app.ui.ChatHistoryPreferenceListener;
import app.ui.jid.ContactJid;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptStore;

import com.lanvedor.util.Log;

/**
 * The chat history: clearing every chat, asked first (dialog CLEAR_ALL_DIALOG). The messages of
 * each chat are deleted off the main thread; the chats stay.
 */
public class SettingsChatHistory extends PreferenceActivity {
    public static final int CLEAR_ALL_DIALOG = 4;

    public final AppResources appResources = AppResources.getInstance();
    public final TaskExecutor taskExecutor = AsyncTaskRunner.getInstance();
    public final ReceiptStore chatStore = ReceiptStore.getInstance();
    public final MessageStore messageStore = MessageStore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_chat_history));
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        Preference clearAll = new Preference(this);
        clearAll.setKey("clear_all_chats");
        clearAll.setTitle(this.appResources.getString(R.string.clear_all_chats));
        clearAll.setPersistent(false);
        clearAll.setOnPreferenceClickListener(new ChatHistoryPreferenceListener(this));
        screen.addPreference(clearAll);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id != CLEAR_ALL_DIALOG) {
            return super.onCreateDialog(id);
        }
        return new AlertDialog.Builder(this)
                .setMessage(this.appResources.getString(R.string.clear_all_chats_prompt))
                .setPositiveButton(this.appResources.getString(R.string.clear_all_chats), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAllChats();
                    }
                })
                .setNegativeButton(this.appResources.getString(R.string.cancel), null)
                .create();
    }

    public void clearAllChats() {
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (ContactJid jid : chatStore.getChatJids()) {
                    messageStore.deleteMessages(messageStore.getChatMessages(jid, Integer.MAX_VALUE));
                }
                Log.i("settings-chat-history/clear-all-chats/done");
            }
        });
    }
}
