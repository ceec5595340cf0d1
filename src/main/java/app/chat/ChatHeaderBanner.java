/*
 * Chat header banner that adds a StatusTextLoader on top of BaseChatBanner's header handling. The
 * loader is built in the constructor with this banner's task executor, search index and block
 * state and a HostCallback wrapping this banner. refreshHeader refreshes the base header first and
 * then the loader, and updateSubtitle copies the loader's displayText into the inherited subtitle
 * view. onActivityCreated sets the subtitle to a fixed string resource and attaches a
 * ShowInfoListener to the header. onActivityDestroyed cancels both the inherited load task and the
 * loader's task and unregisters the inherited observer.
 */
package app.chat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.lanvedor.ListChatInfo;

import app.data.ChatMediaStore;
import app.search.ChatSearchIndex;
import app.data.messages.ChatMessageStore;
import app.emoji.ChatAnalytics;
import app.ui.jid.BroadcastJid;
import app.locale.AppResources;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.settings.ChatSettingsStore;
import app.ui.AppGlobals;
import app.ui.ChatResources;
import app.ui.ContactStore;
import app.ui.MessageObservers;
import app.util.TaskExecutor;

public class ChatHeaderBanner extends BaseChatBanner {
    public final StatusTextLoader bannerHelper;

    public ChatHeaderBanner(androidx.appcompat.app.AppCompatActivity conversation, AppGlobals appGlobals, ChatResources chatResources, TaskExecutor taskExecutor, ChatAnalytics chatAnalytics, ChatMessageStore messageStore, ChatMediaStore mediaStore, ContactStore contactStore, ChatSearchIndex searchIndex, AppResources resources, ChatSettingsStore settingsStore, MessageObservers messageObservers, ChatCache chatCache, BroadcastJid contactBlockState, ChatInfo group) {
        super(conversation, appGlobals, chatResources, taskExecutor, chatAnalytics, messageStore, mediaStore, contactStore, searchIndex, resources, settingsStore, messageObservers, chatCache, contactBlockState, group);
        bannerHelper = new StatusTextLoader(taskExecutor, searchIndex, contactBlockState, new HostCallback(this));
    }

    public static void showInfoDialog(ChatHeaderBanner banner, Activity conversation, View view) {
        // Builds a shared-element scene transition from the view found in the banner by id, using
        // a name read from the banner's strings, then passes the chat info, activity and options
        // to ListChatInfo.open.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(conversation, banner.findView(2131298524), banner.strings.getString(2131823545));
        ListChatInfo.open(banner.chatInfo, conversation, options);
    }

    @Override
    public void refreshHeader() {
        super.refreshHeader();
        bannerHelper.refresh();
    }

    @Override
    public void updateSubtitle() {
        String text = bannerHelper.displayText;

        // A null displayText leaves whatever text the subtitle already has; a non-null one
        // replaces it and is cut with an ellipsis at the end if too long.
        if (text != null) {
            super.subtitle.setText(text);
            super.subtitle.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        super.subtitle.setText(super.strings.getString(2131823443));
        super.headerView.setOnClickListener(new ShowInfoListener(this, activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The inherited task is cancelled with interruption allowed and the field cleared, so a
        // second destroy call finds null and skips it.
        AsyncTask task = super.loadTask;
        if (task != null) {
            task.cancel(true);
            super.loadTask = null;
        }
        super.observers.unregister(super.observer);
        // The loader's own task is stopped through cancelTask and its reference cleared; when the
        // loader holds no task this step is skipped.
        StatusTextLoader bannerHelper = this.bannerHelper;
        StatusTextLoader.LoadTask task2 = bannerHelper.task;
        if (task2 != null) {
            task2.cancelTask();
            bannerHelper.task = null;
        }
    }
}
