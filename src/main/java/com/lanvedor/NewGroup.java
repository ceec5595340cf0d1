package com.lanvedor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import app.core.util.ThumbnailLoader;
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
 * the participants picker, and a picture picked from the system's picker or the web image search, kept as a picture and a
 * thumbnail in temporary files until the group exists. Create asks the server for the group; once
 * it is made its chat opens. One that could not be made waits in the chat list to be tried again.
 */
public class NewGroup extends BaseActivity {
    public static final int PICK_PARTICIPANTS = 1;
    public static final int MAX_SUBJECT = 25;
    public static final int PICK_PICTURE = 2;
    public static final int PICTURE_SIZE = 640;
    public static final int THUMBNAIL_SIZE = 96;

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
    public File pictureFile;
    public File thumbnailFile;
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
        long time = System.currentTimeMillis();
        this.pictureFile = new File(getCacheDir(), "group-" + time + ".jpg");
        this.thumbnailFile = new File(getCacheDir(), "group-" + time + ".thumb.jpg");
        findViewById(R.id.new_group_picture).setOnClickListener(view -> startActivityForResult(Intent.createChooser(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(this, WebImagePicker.class)}), PICK_PICTURE));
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
        } else if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap picture = ThumbnailLoader.decodeStream(getContentResolver(), data.getData(), PICTURE_SIZE);
            if (picture == null) {
                return;
            }
            float scale = (float) THUMBNAIL_SIZE / Math.max(picture.getWidth(), picture.getHeight());
            Bitmap thumbnail = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
            if (savePicture(picture, this.pictureFile) && savePicture(thumbnail, this.thumbnailFile)) {
                ((ImageView) findViewById(R.id.new_group_picture)).setImageBitmap(thumbnail);
            }
        }
    }

    public static boolean savePicture(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.w("newgroup/picture-not-saved " + file, e);
            return false;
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
        FailedGroupStore.getInstance().groups.add(new FailedGroupStore.FailedGroup(this.saveTask.subject,
                new ArrayList<>(this.participants), this.pictureFile, this.thumbnailFile));
        showToast(R.string.new_group_failed);
        finish();
    }

    @Override
    public void onDestroy() {
        this.emojiPopup.dismiss();
        super.onDestroy();
    }
}
