package com.lanvedor;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.EmojiPopupWindow;
import app.core.SystemServices;
import app.core.emoji.BloksComponents;
import app.core.emoji.EmojiInserter;
import app.core.nfc.NdefPayloadSource;
import app.core.permissions.PermissionHelper;
import app.core.store.ChatStore;
import app.core.util.ContactCache;
import app.emoji.ChatAnalytics;
import app.fieldstats.JidUtils;
import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.GroupSync;
import app.ui.NewGroupCallback;
import app.ui.core.ClockSource;
import app.ui.emoji.events.ResultSource;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.ContactStore2;

/**
 * Makes a group: its subject (emoji from the emoji key go into it) and its participants, picked on
 * the participants picker. Create asks the server for the group; once it is made its chat opens.
 */
public class NewGroup extends BaseActivity {
    public static final int PICK_PARTICIPANTS = 1;
    public static final int MAX_SUBJECT = 25;

    public interface ResultHandler {
        void handle(Object payload);
    }

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex names = ChatSearchIndex.getInstance();
    public final GroupSync contactSync = GroupSync.getInstance();
    public final ArrayList<UserJid> participants = new ArrayList<>();
    public MentionableEntry subjectEntry;
    public EmojiPopupWindow emojiPopup;
    public NewGroupSaveTask saveTask;
    /** Puts an emoji picked on the emoji picker into the subject. */
    public final ResultHandler resultHandler = payload -> EmojiInserter.insert(this.subjectEntry, (int[]) payload, MAX_SUBJECT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.new_group));
        EmojiPopupLayout layout = (EmojiPopupLayout) getLayoutInflater().inflate(R.layout.new_group, null, false);
        setContentView(layout);
        this.subjectEntry = (MentionableEntry) findViewById(R.id.new_group_subject);
        this.subjectEntry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SUBJECT)});
        this.emojiPopup = new EmojiPopupWindow(this, ChatStore.getInstance(), ContactCache.getInstance(), ChatAnalytics.getInstance(),
                PermissionHelper.getInstance(), BloksComponents.getInstance(), SystemServices.getInstance(), this.appResources,
                ClockSource.getInstance(), NdefPayloadSource.getInstance(), layout, (ImageButton) findViewById(R.id.new_group_emoji),
                this.subjectEntry);
        this.emojiPopup.emojiListener = new ResultSource(new NewGroupCallback(this),
                () -> this.subjectEntry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        findViewById(R.id.new_group_add_participants).setOnClickListener(view ->
                startActivityForResult(new Intent(this, AddGroupParticipantsSelector.class), PICK_PARTICIPANTS));
        findViewById(R.id.new_group_create).setOnClickListener(view -> create());
        showParticipants();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PARTICIPANTS && resultCode == RESULT_OK && data != null) {
            for (UserJid jid : JidUtils.parseJids(UserJid.class, data.getStringArrayListExtra("contacts"))) {
                if (!this.participants.contains(jid)) {
                    this.participants.add(jid);
                }
            }
            showParticipants();
        }
    }

    public void showParticipants() {
        List<String> shown = new ArrayList<>();
        for (UserJid jid : this.participants) {
            shown.add(this.names.getDisplayName(this.contactStore.getContactInfo(jid)));
        }
        ((TextView) findViewById(R.id.new_group_participants)).setText(
                this.appResources.getQuantityString(R.plurals.participants_count, shown.size(), new Object[]{shown.size()})
                        + (shown.isEmpty() ? "" : ": " + TextUtils.join(", ", shown)));
    }

    /** A group needs a subject and someone besides the own account. */
    public void create() {
        String subject = this.subjectEntry.getStringText().trim();
        if (subject.isEmpty()) {
            showToast(R.string.new_group_no_subject);
            return;
        }
        if (this.participants.isEmpty()) {
            showToast(R.string.new_group_no_participants);
            return;
        }
        showProgress(0, R.string.new_group_creating);
        this.saveTask = new NewGroupSaveTask(this, subject, new ArrayList<>(this.participants));
        this.saveTask.run();
    }

    public void onGroupMade(GroupJid group) {
        hideProgress();
        startActivity(Conversation.createIntent(this, group));
        finish();
    }

    public void onGroupFailed(int code) {
        hideProgress();
        showToast(R.string.new_group_failed);
    }

    @Override
    public void onDestroy() {
        this.emojiPopup.dismiss();
        super.onDestroy();
    }
}
