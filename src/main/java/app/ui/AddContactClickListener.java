package app.ui;

import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.lanvedor.AddContactResultActivity;
import com.lanvedor.R;

import app.ui.contacts.sync.SyncContact;
import app.ui.contacts.sync.SyncQueryRunner;
import app.ui.contacts.sync.SyncQueryType;
import app.ui.contacts.sync.SyncResult;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import base.contacts.lookup.phone.data.ContactLookup;

/**
 * Asks the server whether a number of the contact has an account; one that has is kept as the
 * contact's account, and the screens that show contacts are told. Else the card says it has none.
 */
public final class AddContactClickListener implements View.OnClickListener {
    private final AddContactResultActivity activity;
    private final ContactLookup.ContactEntry entry;

    public AddContactClickListener(AddContactResultActivity activity, ContactLookup.ContactEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        ((AsyncTaskRunner) this.activity.taskExecutor).execute(new CheckTask(this.activity, this.entry.name));
    }

    public static class CheckTask extends AsyncTask<Void, Void, SyncContact> {
        public final AddContactResultActivity activity;
        public final String number;

        public CheckTask(AddContactResultActivity activity, String number) {
            this.activity = activity;
            this.number = number;
        }

        @Override
        protected SyncContact doInBackground(Void... params) {
            Pair<SyncResult, SyncContact> answer = SyncQueryRunner.getInstance().query(SyncQueryType.ADD_QUERY, this.number);
            if (answer.second.type != 1) {
                return null;
            }
            ContactStore2 contacts = ContactStore2.getInstance();
            ChatInfo chat = contacts.getContactInfo(answer.second.jid);
            chat.isRegistered = true;
            contacts.save(chat);
            return answer.second;
        }

        @Override
        protected void onPostExecute(SyncContact contact) {
            if (this.activity.isFinishing()) {
                return;
            }
            if (contact == null) {
                this.activity.showToast(R.string.interactive_contact_state_not_spammer);
                return;
            }
            MessageObservers.INSTANCE.onContactsChanged();
        }
    }
}
