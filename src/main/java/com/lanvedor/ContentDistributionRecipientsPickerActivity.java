package com.lanvedor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.fieldstats.JidUtils;
import app.ui.ContactListActivity;
import app.ui.RecipientsComparator;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the contacts a status goes to (or is kept from). Those picked before come in under
 * "jids" and are listed first; done hands back the picked ones under "jids".
 */
public class ContentDistributionRecipientsPickerActivity extends ContactListActivity {
    public static final String EXTRA_JIDS = "jids";

    public final Selection selection = new Selection();

    /** The recipients picked. */
    public static class Selection {
        public final Set<UserJid> selectedJids = new HashSet<>();
    }

    /** Lists the contacts: the picked ones first, each part by name. */
    public class ListBuilder {
        public void build(List<ChatInfo> contacts) {
            for (ChatInfo chat : contacts) {
                chat.selected = selection.selectedJids.contains(chat.getJid(UserJid.class));
            }
            Collections.sort(contacts, new RecipientsComparator(this, contactNames, resources, selection));
        }
    }

    public static Intent createIntent(Context context, Collection<UserJid> picked) {
        Intent intent = new Intent(context, ContentDistributionRecipientsPickerActivity.class);
        intent.putStringArrayListExtra(EXTRA_JIDS, JidUtils.toRawJids(picked));
        return intent;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        List<String> picked = getIntent().getStringArrayListExtra(EXTRA_JIDS);
        if (picked != null) {
            for (String raw : picked) {
                UserJid jid = UserJid.fromString(raw);
                if (jid != null) {
                    this.selection.selectedJids.add(jid);
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    /** Once the contacts are read, those picked before show as picked. */
    @Override
    public void setContacts(List<ChatInfo> list) {
        super.setContacts(list);
        for (ChatInfo chat : this.allContacts) {
            if (chat.selected) {
                this.selectedContacts.add(chat);
                this.rowAdapter.insertRow(this.selectedContacts.size() - 1);
            }
        }
        updateCounter();
        if (!this.selectedContacts.isEmpty()) {
            this.counterView.setVisibility(View.VISIBLE);
            setHeaderOffset(this.startHeight);
        }
    }

    @Override
    public List<ChatInfo> readContacts() {
        List<ChatInfo> found = super.readContacts();
        new ListBuilder().build(found);
        return found;
    }

    @Override
    public int getTitleRes() {
        return R.string.recipients_title;
    }

    @Override
    public int getLayoutRes() {
        return R.plurals.participants_selected;
    }

    @Override
    public int getRemainingSlots() {
        return this.allContacts.size();
    }

    @Override
    public int getInitialCount() {
        return this.selection.selectedJids.size();
    }

    @Override
    public Drawable getEmptyDrawable() {
        return ContextCompat.getDrawable(this, R.drawable.contacts_empty);
    }

    @Override
    public void onSelectionCountChanged(int count) {
    }

    @Override
    public int getHintRes() {
        return R.string.search_contacts_hint;
    }

    @Override
    public void bindContactRow(ContactListActivity.RowHolder rowHolder, ChatInfo chatInfo) {
        if (this.thumbnailCache != null) {
            this.thumbnailCache.load(chatInfo, rowHolder.avatar, true);
        }
        rowHolder.nameLabel.setMessageWithMentions(chatInfo, this.mentions);
        if (chatInfo.status == null) {
            rowHolder.statusLabel.setVisibility(View.GONE);
        } else {
            rowHolder.statusLabel.setVisibility(View.VISIBLE);
            rowHolder.statusLabel.setEmojiText(chatInfo.status);
        }
        rowHolder.checkView.setChecked(chatInfo.selected, false);
        rowHolder.checkView.setTag(chatInfo);
    }

    @Override
    public void toggleSelection(ChatInfo chatInfo) {
        UserJid jid = chatInfo.getJid(UserJid.class);
        chatInfo.selected = !chatInfo.selected;
        if (chatInfo.selected) {
            this.selection.selectedJids.add(jid);
            this.selectedContacts.add(chatInfo);
            this.rowAdapter.insertRow(this.selectedContacts.size() - 1);
        } else {
            this.selection.selectedJids.remove(jid);
            int index = this.selectedContacts.indexOf(chatInfo);
            this.selectedContacts.remove(index);
            this.rowAdapter.removeRow(index);
        }
        this.counterView.setVisibility(this.selectedContacts.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        setHeaderOffset(this.selectedContacts.isEmpty() ? 0 : this.startHeight);
        updateCounter();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void finishWithSelection() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_JIDS, JidUtils.toRawJids(new ArrayList<>(this.selection.selectedJids)));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBlockedRowClick(ChatInfo chatInfo) {
        toggleSelection(chatInfo);
    }
}
