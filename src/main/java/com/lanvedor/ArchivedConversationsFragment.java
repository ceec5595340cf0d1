/*
 * Shows a conversation list limited to archived chats. getConversationItems wraps each archived
 * jid in a ConversationItem. refreshList reloads or re-filters the list, hides the search bar,
 * banner container and footer, and closes the activity once the archive is empty. When archive
 * settings are enabled and the preference still allows it, onActivityCreated adds an education
 * header. onIgnoreSettingsClick clears that preference, hides the header and opens notification
 * settings scrolled to the archive section.
 */
package com.lanvedor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.ArchivedChatStore;
import app.ui.BannerInflater;
import app.ui.ChatResources;
import app.util.Preconditions;
import app.ui.IgnoreSettingsClickListener;
import app.ui.MediaLimits;
import app.ui.OpenSettingsClickListener;
import app.ui.jid.ContactJid;
import d.g.t.AppPreferences;
import app.locale.AppResources;

import java.util.ArrayList;
import java.util.Iterator;

public class ArchivedConversationsFragment extends ConversationsFragment {
    public final MediaLimits chatSettings = MediaLimits.getInstance();
    public final AppResources strings = AppResources.getInstance();
    public final AppPreferences preferences = AppPreferences.getInstance();
    public final ArchivedChatStore archivedChatStore = ArchivedChatStore.getInstance();
    /**
     * This is null until showEducationBanner inflates it; after that the same view is reused.
     */
    public View educationView;

    @Override
    public boolean hasFooter() {
        return false;
    }

    public static void onIgnoreSettingsClick(ArchivedConversationsFragment archivedConversationsFragment, View view) {
        // Writing false stops onActivityCreated from showing the banner again.
        archivedConversationsFragment.preferences.edit().putBoolean("show_ignore_archived_chats_settings_education", false).apply();
        archivedConversationsFragment.educationView.setVisibility(View.GONE);
        archivedConversationsFragment.startActivity(new Intent(archivedConversationsFragment.getContext(), SettingsNotifications.class).putExtra("extra_scroll_to_archived_settings", true));
    }

    @Override
    public boolean shouldShowSearch() {
        return false;
    }

    @Override
    public ArrayList<ConversationsFragment.ConversationRow> getConversationItems() {
        // A fresh list is built on each call, in the order the store returns.
        ArrayList arrayList = this.archivedChatStore.getArchivedChats();
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(new ConversationsFragment.ConversationItem((ContactJid) it.next()));
        }
        return arrayList2;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The preference defaults to true, so the banner appears until it is written as false.
        if (this.chatSettings.isArchiveSettingEnabled() && this.preferences.prefs.getBoolean("show_ignore_archived_chats_settings_education", true)) {
            showEducationBanner();
        }
    }

    @Override
    public void setupListView(ListView listView) {
    }

    @Override
    public void hideViews() {
        // The banner container may be null. The search bar and footer are dereferenced without a
        // check.
        FrameLayout frameLayout = this.bannerContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
        this.searchBar.setVisibility(View.GONE);
        this.footerView.setVisibility(View.GONE);
    }

    @Override
    public void refreshList() {
        if (this.conversationAdapter != null) {
            // While a search is active, the current query is filtered again instead of the
            // conversation list being replaced.
            if (!this.conversationAdapter.searchState.isSearching()) {
                this.conversations = getConversationItems();
            } else {
                ConversationsFragment.SearchAdapter searchAdapter = this.conversationAdapter;
                searchAdapter.filter.filter(searchAdapter.searchState.query);
            }
            hideViews();
            onConversationsChanged();
            if (this.actionMode != null) {
                // The action mode is invalidated so its menu reflects the changed list.
                this.actionMode.invalidate();
            }
            ((BaseAdapter) this.conversationAdapter).notifyDataSetChanged();
            updateEmptyState();
        }
        // Leave the screen once nothing is archived any more
        if (this.archivedChatStore.getArchivedCount() == 0) {
            // This check runs even when the adapter is not ready yet.
            getActivity().finish();
        }
    }

    public final void showEducationBanner() {
        // The banner is inflated only once; later calls just make it visible.
        if (this.educationView == null) {
            getListView();
            ListView ca = getListView();
            AppResources appResources = this.strings;
            FragmentActivity p = getActivity();
            Preconditions.checkNotNull(p);
            // The banner is wrapped in a FrameLayout and added as a selectable list header, so it
            // scrolls with the conversations.
            View inflate = BannerInflater.inflate(appResources, p.getLayoutInflater(), 2131493197, ca, false);
            this.educationView = inflate;
            ChatResources.style((TextView) inflate.findViewById(2131297257));
            // Each of the two buttons gets its own listener that receives this fragment.
            this.educationView.findViewById(2131296585).setOnClickListener(new IgnoreSettingsClickListener(this));
            this.educationView.findViewById(2131298242).setOnClickListener(new OpenSettingsClickListener(this));
            Context t = getContext();
            Preconditions.checkNotNull(t);
            FrameLayout frameLayout = new FrameLayout(t);
            frameLayout.addView(this.educationView);
            ca.addHeaderView(frameLayout, null, true);
        }
        this.educationView.setVisibility(View.VISIBLE);
    }
}
