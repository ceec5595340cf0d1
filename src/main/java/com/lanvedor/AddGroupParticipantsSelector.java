/*
 * Presents a contact picker for adding people to an existing group, capped at the group size limit
 * minus the current members. onCreate reads the group id from the "gid" extra that createIntent
 * writes and fills existingMembers. bindContactRow uses that set to disable and label rows, and
 * toggleSelection uses it to ignore taps on them. toggleSelection keeps chatInfo.selected, the
 * selectedContacts list, the row adapter of chosen contacts and duplicate entries for the same jid
 * in step, and collapses the header when the selection empties. finishWithSelection stores the
 * chosen jids and returns them in a "contacts" extra with RESULT_OK.
 */
package com.lanvedor;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.BlockStore;
import app.ui.ContactListActivity;
import app.util.Preconditions;
import app.ui.GroupComponents;
import app.fieldstats.JidUtils;
import app.ui.MediaLimits;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.data.messages.ChatMessageStore;
import app.locale.AppResources;
import app.velrevo.ChatInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AddGroupParticipantsSelector extends ContactListActivity {
    /**
     * Participants already in the group, filled once in onCreate. It stays empty when the intent
     * carries no parsable group id. It shrinks getRemainingSlots and makes matching rows
     * non-selectable.
     */
    public final Set<UserJid> existingMembers = new HashSet<>();
    public final GroupComponents groupComponents = GroupComponents.getInstance();

    @Override
    public int getTitleRes() {
        return 2131820626;
    }

    @Override
    public int getLayoutRes() {
        return 2131689523;
    }

    @Override
    public int getRemainingSlots() {
        // Slots left for new picks; for example, a limit of 20 with 5 existing members leaves 15.
        return MediaLimits.maxGroupSize - this.existingMembers.size();
    }

    @Override
    public int getInitialCount() {
        return 0;
    }

    @Override
    public Drawable getEmptyDrawable() {
        return ContextCompat.getDrawable(this, 2131231309);
    }

    @Override
    public void onSelectionCountChanged(int i) {
    }

    @Override
    public int getHintRes() {
        return 2131821319;
    }

    @Override
    public void bindContactRow(ContactListActivity.RowHolder rowHolder, ChatInfo chatInfo) {
        // The cache can be null, in which case the avatar is not loaded for this row.
        ChatMessageStore.ThumbnailCache thumbnailCache = this.thumbnailCache;
        if (thumbnailCache != null) {
            thumbnailCache.load(chatInfo, rowHolder.avatar, true);
        }
        rowHolder.nameLabel.setMessageWithMentions(chatInfo, this.mentions);
        // Blocked contacts are styled first: the status line shows the blocked text in italic, the
        // avatar is half transparent, and the box is unchecked whatever chatInfo.selected holds.
        boolean isBlocked = this.blockList.isBlocked(chatInfo.getJid(UserJid.class));
        int statusRes = 2131823448;
        if (isBlocked) {
            rowHolder.statusLabel.setVisibility(View.VISIBLE);
            rowHolder.statusLabel.setText(this.resources.getString(2131823448));
            rowHolder.statusLabel.setTextColor(-7829368);
            rowHolder.statusLabel.setTypeface(null, 2);
            rowHolder.nameLabel.mEmojiLabel.setTextColor(-7829368);
            rowHolder.avatar.setAlpha(0.5f);
            rowHolder.checkView.setChecked(false, false);
        } else {
            String status = chatInfo.status;
            // The status line is hidden when the contact has no status or isStatusVisible() is
            // false.
            if (status == null || !isStatusVisible()) {
                rowHolder.statusLabel.setVisibility(View.GONE);
            } else {
                rowHolder.statusLabel.setVisibility(View.VISIBLE);
                rowHolder.statusLabel.setEmojiText(chatInfo.status);
            }
            rowHolder.avatar.setAlpha(1.0f);
            // The text is set again, with an empty string in place of null, so a reused holder
            // does not keep an earlier row's status even while the label is hidden.
            TextEmojiLabel textEmojiLabel = rowHolder.statusLabel;
            String statusText = chatInfo.status;
            if (statusText == null) {
                statusText = "";
            }
            textEmojiLabel.setEmojiText(statusText);
            rowHolder.statusLabel.setTypeface(null, 0);
            rowHolder.nameLabel.mEmojiLabel.setTextColor(ContextCompat.getColor(this, 2131099897));
            rowHolder.checkView.setChecked(chatInfo.selected, false);
        }
        // When the selection is full (selected count equals remaining slots), unselected rows dim
        // to 0.38 alpha. Selected rows stay opaque so they can still be unticked. For example,
        // with 3 slots and 3 picks every other row dims.
        if (getRemainingSlots() != this.selectedContacts.size() || chatInfo.selected) {
            rowHolder.avatarRoot.setAlpha(1.0f);
        } else {
            rowHolder.avatarRoot.setAlpha(0.38f);
        }
        // The tag lets toggleSelection find this check view with findViewWithTag(chatInfo).
        rowHolder.checkView.setTag(chatInfo);
        // Rows that are neither existing members nor blocked get normal styling and an enabled
        // avatar, and the method returns. Rows in either set fall through to the disabled styling
        // below.
        if (!this.existingMembers.contains(chatInfo.getJid(UserJid.class)) && !this.blockList.isBlocked(chatInfo.getJid(UserJid.class))) {
            rowHolder.statusLabel.setTypeface(null, 0);
            rowHolder.nameLabel.mEmojiLabel.setTextColor(ContextCompat.getColor(this, 2131099897));
            rowHolder.avatar.setEnabled(true);
            return;
        }
        TextView textView = rowHolder.statusLabel;
        AppResources appResources = this.resources;
        // Existing members get their own label. Otherwise statusRes keeps the same string that
        // blocked rows show.
        if (this.existingMembers.contains(chatInfo.getJid(UserJid.class))) {
            statusRes = 2131821054;
        }
        textView.setText(appResources.getString(statusRes));
        // The row is disabled and its name takes a different colour, so it cannot be picked.
        rowHolder.avatar.setEnabled(false);
        rowHolder.statusLabel.setTypeface(null, 2);
        rowHolder.statusLabel.setVisibility(View.VISIBLE);
        rowHolder.nameLabel.mEmojiLabel.setTextColor(ContextCompat.getColor(this, 2131099891));
    }

    @Override
    public void toggleSelection(ChatInfo chatInfo) {
        boolean wasFull;
        // Taps on existing members change nothing at all.
        if (!this.existingMembers.contains(chatInfo.getJid(UserJid.class))) {
            boolean changed = false;
            // The view is found by the tag that bindContactRow set, so it is null when the row is
            // not currently bound. For blocked contacts it is forced to null, so their box is
            // never animated.
            SelectionCheckView selectionCheckView = (SelectionCheckView) this.listView.findViewWithTag(chatInfo);
            if (this.blockList.isBlocked(chatInfo.getJid(UserJid.class))) {
                selectionCheckView = null;
            }
            boolean wasSelected = chatInfo.selected;
            int direction = -1;
            if (wasSelected) {
                chatInfo.selected = false;
            } else {
                int remainingSlots = getRemainingSlots();
                // Selecting while the selection is full hands off to handleMaxSelection and
                // returns before any state changes.
                if (this.selectedContacts.size() == remainingSlots) {
                    handleMaxSelection(chatInfo);
                    return;
                }
                // The search field inside the container is cleared on each new pick. Only the
                // inner view is null-checked.
                EditText editText = (EditText) findViewById(2131298090).findViewById(2131298102);
                if (editText != null) {
                    editText.setText("");
                }
                chatInfo.selected = true;
            }
            if (chatInfo.selected) {
                // The chosen-contacts strip gets a row only when add reports a change. Index
                // size-1 is the new last position.
                if (this.selectedContacts.add(chatInfo)) {
                    this.rowAdapter.insertRow(this.selectedContacts.size() - 1);
                    // Filling the last slot refreshes the main list so that bindContactRow dims
                    // the rows still unselected.
                    if (getRemainingSlots() == this.selectedContacts.size()) {
                        ((ArrayAdapter) this.adapter).notifyDataSetChanged();
                    }
                }
            } else {
                // On deselection the object is looked up first. The jid loop below covers a
                // different object that holds the same contact.
                int indexOf = this.selectedContacts.indexOf(chatInfo);
                if (indexOf < 0) {
                    // Fall back to matching by jid when the same contact is held by another object
                    int i2 = 0;
                    while (true) {
                        if (i2 >= this.selectedContacts.size()) {
                            break;
                        } else if (JidUtils.areEqual(chatInfo.getJid(), this.selectedContacts.get(i2).getJid())) {
                            indexOf = i2;
                            break;
                        } else {
                            i2++;
                        }
                    }
                }
                if (indexOf >= 0) {
                    // Fullness is recorded before removal, so leaving the full state refreshes the
                    // list and undims the rows.
                    if (getRemainingSlots() == this.selectedContacts.size()) {
                        wasFull = true;
                    } else {
                        wasFull = false;
                    }
                    this.selectedContacts.remove(indexOf);
                    if (wasFull) {
                        ((ArrayAdapter) this.adapter).notifyDataSetChanged();
                    }
                    // The same index is removed from the strip, which keeps it aligned with
                    // selectedContacts.
                    this.rowAdapter.removeRow(indexOf);
                }
            }
            if (selectionCheckView != null) {
                selectionCheckView.setChecked(chatInfo.selected, true);
            }
            // Once the last pick is removed, the counter header is hidden. This happens at once
            // when noAnimation is set, and otherwise through a 240 ms height animation from
            // startHeight down to 0.
            if (this.selectedContacts.isEmpty()) {
                if (this.noAnimation) {
                    this.counterView.setVisibility(View.INVISIBLE);
                    resetEmptyState();
                    setHeaderOffset(0);
                } else {
                    AnimatorSet animatorSet = this.emptyAnimatorSet;
                    // Any running emptyAnimatorSet is ended before the collapse animation starts.
                    if (animatorSet != null && animatorSet.isRunning()) {
                        this.emptyAnimatorSet.end();
                    }
                    this.heightAnimator = ValueAnimator.ofInt(this.startHeight, 0);
                    this.heightAnimator.addUpdateListener(new ContactListActivity.HeightUpdateListener(null));
                    this.heightAnimator.addListener(new ContactListActivity.HeightAnimationListener(null));
                    this.heightAnimator.setDuration(240L);
                    int dimensionPixelSize = getResources().getDimensionPixelSize(2131165750);
                    int dimensionPixelSize2 = getResources().getDimensionPixelSize(2131165749);
                    // The side buttons shift by buttonOffset plus a dimension. The shift is toward
                    // the left with direction -1, and direction becomes +1 for right-to-left
                    // layouts.
                    if (shouldAnimateButtons()) {
                        float translationX = this.leftButton.getTranslationX();
                        int leftButtonOffset = this.buttonOffset;
                        float leftShift = (float) (leftButtonOffset + dimensionPixelSize2);
                        if (this.resources.isRtl()) {
                            direction = 1;
                        }
                        this.leftButton.setTranslationX(translationX + (leftShift * ((float) direction)));
                        float translationX2 = this.rightButton.getTranslationX();
                        int rightButtonOffset = this.buttonOffset;
                        float rightShift = (float) (rightButtonOffset + dimensionPixelSize);
                        if (this.resources.isRtl()) {
                            direction = 1;
                        }
                        this.rightButton.setTranslationX(translationX2 + (rightShift * ((float) direction)));
                    }
                    this.heightAnimator.start();
                }
            } else if (this.counterView.getVisibility() != 0 || (this.heightAnimator != null && this.heightAnimator.isRunning())) {
                if (this.emptyView.getVisibility() != 0) {
                    showSearchPanel();
                } else {
                    this.emptyView.setVisibility(View.GONE);
                    setHeaderOffset(this.startHeight);
                    this.counterView.setVisibility(View.VISIBLE);
                }
            } else if (chatInfo.selected) {
                this.scrollController.scrollToPosition(this.selectedContacts.size() - 1);
            }
            onSelectionCountChanged(this.selectedContacts.size());
            // Other entries in allContacts with the same jid copy the new selected flag. The list
            // is refreshed once, and only if any entry changed.
            Iterator it = this.allContacts.iterator();
            while (it.hasNext()) {
                ChatInfo chatInfo2 = (ChatInfo) it.next();
                if (chatInfo2 != chatInfo && JidUtils.areEqual(chatInfo.getJid(), chatInfo2.getJid())) {
                    chatInfo2.selected = chatInfo.selected;
                    changed = true;
                }
            }
            if (changed) {
                ((ArrayAdapter) this.adapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finishWithSelection() {
        // The jids are saved through resultStore and also returned to the caller as raw strings
        // under "contacts".
        this.resultStore.store(getSelectedJids());
        Intent intent = new Intent();
        intent.putExtra("contacts", JidUtils.toRawJids(getSelectedJids()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBlockedRowClick(ChatInfo chatInfo) {
        // The unblock prompt shows the contact's display name. checkNotNull guards the jid that
        // the unblock listener will act on.
        String message = this.resources.formatString(2131823605, new Object[]{this.contactNames.getDisplayName(chatInfo)});
        BlockStore blockList = this.blockList;
        UserJid userJid = chatInfo.getJid(UserJid.class);
        Preconditions.checkNotNull(userJid);
        UnblockDialogFragment.newInstance(message, 2131820735, false, UnblockDialogFragment.createUnblockListener(this, blockList, userJid)).show(getSupportFragmentManager(), (String) null);
    }

    public static Intent createIntent(Context context, GroupJid groupJid) {
        Intent intent = new Intent(context, AddGroupParticipantsSelector.class);
        // The raw group jid travels under "gid", which onCreate parses back.
        intent.putExtra("gid", ((Jid) groupJid).getRawString());
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the extra is missing or GroupJid.fromString yields null, existingMembers stays empty
        // and every slot up to maxGroupSize is available.
        GroupJid groupJid = GroupJid.fromString(getIntent().getStringExtra("gid"));
        if (groupJid != null) {
            this.existingMembers.addAll(this.groupComponents.groupMembers.getParticipants(groupJid).getParticipants());
        }
    }
}
