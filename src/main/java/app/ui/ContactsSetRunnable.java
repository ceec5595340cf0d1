package app.ui;

import com.lanvedor.AddContactResultActivity;

import app.velrevo.ChatInfo;

import java.util.List;

/** Hands the groups a contact load found to its screen, on the main thread. */
public final class ContactsSetRunnable implements Runnable {
    private final AddContactResultActivity.LoadContactTask task;
    private final List<ChatInfo> contacts;

    public ContactsSetRunnable(AddContactResultActivity.LoadContactTask task, List<ChatInfo> contacts) {
        this.task = task;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        AddContactResultActivity.LoadContactTask.onContactsLoaded(this.task, this.contacts);
    }
}
