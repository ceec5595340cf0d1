package app.main.status.playback.tasks;

import android.database.Cursor;

import com.lanvedor.status.playback.fragment.StatusPlaybackContactFragment;

import app.velrevo.ChatInfo;

/**
 * Reads the contact of an opened status playback again from the contacts database, off the main
 * thread: its names, about text and photo id, as a sync may have stored them since the chat was
 * first read. The header then shows them, on the main thread.
 */
public class ChatInfoLoader implements Runnable {
    public final StatusPlaybackContactFragment fragment;
    public final ChatInfo info;

    public ChatInfoLoader(StatusPlaybackContactFragment fragment, ChatInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        try (Cursor cursor = this.fragment.chatStore.database.getReadableDatabase().query("contacts",
                new String[]{"contact_name", "display_name", "push_name", "status", "photo"}, "jid = ?",
                new String[]{this.info.jid.getRawString()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return;
            }
            this.info.contactName = cursor.getString(0);
            this.info.displayName = cursor.getString(1);
            this.info.pushName = cursor.getString(2);
            this.info.status = cursor.getString(3);
            this.info.photo = cursor.getString(4);
        }
        this.fragment.mainHandler.post(this.fragment::updateHeader);
    }
}
