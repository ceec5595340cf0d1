package com.lanvedor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.data.messages.ChatMessageStore;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.ArchivedChatStore;
import app.ui.ChatNotifier;
import app.ui.ConversationFilterListener;
import app.ui.MessageObservers;
import app.ui.SpanHighlighter;
import app.ui.jid.AccountHolder;
import app.ui.jid.ContactJid;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.ReceiptStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat list: the chats that are not archived, the one with the newest message first, under a
 * search bar that filters them by name, and over a row that opens the archived chats while there
 * are any. Tapping a chat opens it. The list follows chats being added, changed and removed.
 * Above the chats stand the group creations that did not go through; tapping one tries it again
 * (FailedGroupRowClickListener).
 */
public class ConversationsFragment extends androidx.fragment.app.ListFragment {
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final ReceiptStore chatStore = ReceiptStore.getInstance();
    public final ArchivedChatStore archivedChats = ArchivedChatStore.getInstance();
    public final AppResources appResources = AppResources.getInstance();
    public final MessageObservers messageObservers = MessageObservers.INSTANCE;
    public final FailedGroupStore failedGroups = FailedGroupStore.getInstance();
    public final ChatCache chatInfoStore = ChatCache.getInstance();
    public final ChatMessageStore mediaPaths = ChatMessageStore.getInstance();
    public final ChatNotifier messageStore = ChatNotifier.getInstance();
    public FrameLayout bannerContainer;
    public EditText searchBar;
    public TextView footerView;
    public SearchAdapter conversationAdapter;
    public ArrayList<ConversationRow> conversations = new ArrayList<>();
    public androidx.appcompat.view.ActionMode actionMode;
    public final MessageObservers.MessageObserver chatObserver = new MessageObservers.MessageObserver() {
        @Override
        public void onChatAdded(ContactJid jid) {
            refreshList();
        }

        @Override
        public void onChatUpdated(ContactJid jid) {
            refreshList();
        }

        @Override
        public void onChatDeleted(ContactJid jid) {
            refreshList();
        }

        @Override
        public void onChatArchived(ContactJid jid) {
            refreshList();
        }
    };

    /** An entry of the list. */
    public static class ConversationRow {
        public final ContactJid jid;

        public ConversationRow(ContactJid jid) {
            this.jid = jid;
        }

        /** Shows the searched word at start to end of the row's name in bold. */
        public static void formatSpan(ConversationRow row, SpannableStringBuilder builder, int start, int end, ChatInfo chat) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The entry of one chat. */
    public static class ConversationItem extends ConversationRow {
        public ConversationItem(ContactJid jid) {
            super(jid);
        }
    }

    /** What is searched for: the search bar's text. */
    public static class SearchState {
        public String query;

        public boolean isSearching() {
            return !TextUtils.isEmpty(this.query);
        }
    }

    /** The list's rows: the chats, or while searching the chats whose names match every word. */
    public class SearchAdapter extends BaseAdapter {
        public final SearchState searchState = new SearchState();
        public List<ConversationRow> shown = new ArrayList<>();
        public final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> terms = Arrays.asList(constraint.toString().trim().split("\\s+"));
                ArrayList<ConversationRow> matches = new ArrayList<>();
                for (ConversationRow row : getConversationItems()) {
                    if (chatNames.isMatch(contactStore.getContactInfo(row.jid), terms, false)) {
                        matches.add(row);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (searchState.isSearching()) {
                    shown = (List<ConversationRow>) results.values;
                    notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        };

        public void search(String query) {
            this.searchState.query = query;
            if (this.searchState.isSearching()) {
                this.filter.filter(query);
            } else {
                this.shown = conversations;
                notifyDataSetChanged();
                updateEmptyState();
            }
        }

        // While searching the list stays, so its search bar does, even with no match.
        @Override
        public boolean isEmpty() {
            return !this.searchState.isSearching() && super.isEmpty();
        }

        @Override
        public int getCount() {
            return this.shown.size();
        }

        @Override
        public ConversationRow getItem(int position) {
            return this.shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.conversations_row, parent, false);
            ConversationRow item = getItem(position);
            if (item instanceof FailedGroupStore.FailedGroup) {
                ((TextView) row.findViewById(R.id.conversations_row_contact_name)).setText(((FailedGroupStore.FailedGroup) item).subject);
                ((TextView) row.findViewById(R.id.conversations_row_date)).setText(appResources.getString(R.string.group_create_failed_retry));
                return row;
            }
            ContactJid jid = item.jid;
            ChatInfo chat = contactStore.getContactInfo(jid);
            String name = chatNames.getDisplayName(chat);
            // While searching, the searched words stand out in the names.
            ((TextView) row.findViewById(R.id.conversations_row_contact_name)).setText(!this.searchState.isSearching() ? name
                    : SpanHighlighter.highlight(name, Arrays.asList(this.searchState.query.trim().split("\\s+")), chat, new ConversationFilterListener(item)));
            long lastActivity = chatStore.getLastActivity(jid);
            ((TextView) row.findViewById(R.id.conversations_row_date)).setText(lastActivity == 0 ? ""
                    : DateUtils.getRelativeTimeSpanString(lastActivity, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            return row;
        }
    }

    public boolean hasFooter() {
        return true;
    }

    public boolean shouldShowSearch() {
        return true;
    }

    /** The chats that are not archived, the one with the newest message first. */
    public ArrayList<ConversationRow> getConversationItems() {
        List<ContactJid> jids = this.chatStore.getChatJids();
        // The statuses show in the Status tab, not as a chat.
        jids.remove(AccountHolder.instance);
        final Map<ContactJid, Long> lastActivity = new HashMap<>();
        for (ContactJid jid : jids) {
            lastActivity.put(jid, this.chatStore.getLastActivity(jid));
        }
        Collections.sort(jids, new Comparator<ContactJid>() {
            @Override
            public int compare(ContactJid a, ContactJid b) {
                return Long.compare(lastActivity.get(b), lastActivity.get(a));
            }
        });
        ArrayList<ConversationRow> rows = new ArrayList<>(jids.size());
        for (ContactJid jid : jids) {
            rows.add(new ConversationItem(jid));
        }
        return rows;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getListView();
        this.searchBar = new EditText(getContext());
        this.searchBar.setHint(this.appResources.getString(R.string.search_chats));
        this.searchBar.setSingleLine(true);
        this.footerView = (TextView) getLayoutInflater().inflate(R.layout.conversations_archived_row, getListView(), false);
        this.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ArchivedConversationsActivity.class));
            }
        });
        setupListView(getListView());
        this.conversationAdapter = new SearchAdapter();
        setListAdapter(this.conversationAdapter);
        this.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                conversationAdapter.search(s.toString());
            }
        });
        this.messageObservers.register(this.chatObserver);
        refreshList();
    }

    // A group creation that failed on the New group screen shows on coming back.
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onDestroy() {
        this.messageObservers.unregister(this.chatObserver);
        super.onDestroy();
    }

    /** Puts the search bar above the chats and the footer under them, as this list has them. */
    public void setupListView(ListView listView) {
        if (shouldShowSearch()) {
            listView.addHeaderView(this.searchBar, null, false);
        }
        if (hasFooter()) {
            listView.addFooterView(this.footerView, null, false);
        }
    }

    /** Hides the search bar while there is no chat to search, and the archived row while none is archived. */
    public void hideViews() {
        boolean none = this.conversations.isEmpty() && !this.conversationAdapter.searchState.isSearching();
        this.searchBar.setVisibility(none ? View.GONE : View.VISIBLE);
        int archived = this.archivedChats.getArchivedCount();
        this.footerView.setText(this.appResources.formatString(R.string.archived_chats_count, new Object[]{archived}));
        this.footerView.setVisibility(archived == 0 ? View.GONE : View.VISIBLE);
    }

    public void refreshList() {
        if (this.conversationAdapter != null) {
            this.conversations = getConversationItems();
            this.conversations.addAll(0, this.failedGroups.groups);
            if (this.conversationAdapter.searchState.isSearching()) {
                this.conversationAdapter.filter.filter(this.conversationAdapter.searchState.query);
            }
            hideViews();
            onConversationsChanged();
            if (this.actionMode != null) {
                this.actionMode.invalidate();
            }
            this.conversationAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /** The list shows the new chats unless a search is showing its matches. */
    public void onConversationsChanged() {
        if (!this.conversationAdapter.searchState.isSearching()) {
            this.conversationAdapter.shown = this.conversations;
        }
    }

    public void updateEmptyState() {
        setEmptyText(this.appResources.getString(R.string.no_chats));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Object item = listView.getItemAtPosition(position);
        if (item instanceof FailedGroupStore.FailedGroup) {
            new FailedGroupRowClickListener(this, (FailedGroupStore.FailedGroup) item).onClick(view);
        } else if (item instanceof ConversationRow) {
            startActivity(Conversation.createIntent(getContext(), ((ConversationRow) item).jid));
        }
    }
}
