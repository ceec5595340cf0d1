package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.R;

import app.data.ChatMediaStore;
import app.data.messages.ChatMessageStore;
import app.emoji.ChatAnalytics;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.settings.ChatSettingsStore;
import app.ui.AppGlobals;
import app.ui.ChatResources;
import app.ui.ContactStore;
import app.ui.EmojiLabelHelper;
import app.ui.MessageObservers;
import app.ui.jid.ContactJid;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;

/**
 * The header of a chat screen: the chat's photo, its name and, after a dot, its status. The
 * chat screen hands it its creation and destruction; it refreshes when the chat changes. The
 * kinds of chat decide the status line (updateSubtitle).
 */
public abstract class BaseChatBanner {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Context context;
    public final AppGlobals appGlobals;
    public final ChatResources chatResources;
    public final TaskExecutor executor;
    public final ChatAnalytics chatAnalytics;
    public final ChatMessageStore messageStore;
    public final ChatMediaStore mediaStore;
    public final ContactStore contact;
    public final ChatSearchIndex textProvider;
    public final AppResources strings;
    public final ChatSettingsStore chatSettingsStore;
    public final MessageObservers observers;
    public final ChatCache chatCache;
    public final ContactJid jid;
    public final ChatStatusFormatter statusFormatter = new ChatStatusFormatter();
    public ChatInfo chatInfo;
    public View headerView;
    public ImageView photoView;
    public View container;
    public TextView titleView;
    public PresenceIndicator presenceView;
    public View extraView;
    public TextView dotView;
    public EmojiLabelHelper emojiLabelHelper;
    public TextView subtitle;
    public TextSlideAnimator slideAnimator;
    public boolean expanded;
    public AsyncTask<Void, Void, Bitmap> loadTask;
    public final MessageObservers.MessageObserver observer = new MessageObservers.MessageObserver() {
        @Override
        public void onChatUpdated(ContactJid updated) {
            if (jid.equals(updated)) {
                appGlobals.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshHeader();
                    }
                });
            }
        }

        /** PresenceManager tells so when the contact comes, goes, types or stops. */
        @Override
        public void onChatAdded(ContactJid updated) {
            if (jid.equals(updated)) {
                updateSubtitle();
            }
        }
    };

    public BaseChatBanner(androidx.appcompat.app.AppCompatActivity activity, AppGlobals appGlobals, ChatResources chatResources, TaskExecutor executor, ChatAnalytics chatAnalytics, ChatMessageStore messageStore, ChatMediaStore mediaStore, ContactStore contact, ChatSearchIndex textProvider, AppResources strings, ChatSettingsStore chatSettingsStore, MessageObservers observers, ChatCache chatCache, ContactJid jid, ChatInfo chatInfo) {
        this.activity = activity;
        this.context = activity;
        this.appGlobals = appGlobals;
        this.chatResources = chatResources;
        this.executor = executor;
        this.chatAnalytics = chatAnalytics;
        this.messageStore = messageStore;
        this.mediaStore = mediaStore;
        this.contact = contact;
        this.textProvider = textProvider;
        this.strings = strings;
        this.chatSettingsStore = chatSettingsStore;
        this.observers = observers;
        this.chatCache = chatCache;
        this.jid = jid;
        this.chatInfo = chatInfo;
    }

    /** The header's back arrow leaves the chat screen. */
    public static void handleClick(Activity activity, View view) {
        activity.onBackPressed();
    }

    public View findView(int id) {
        return this.activity.findViewById(id);
    }

    public Resources getResources() {
        return this.activity.getResources();
    }

    /** Looks up the header's views in the chat screen, and shows the chat. */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.headerView = findView(R.id.conversation_header);
        this.photoView = (ImageView) findView(R.id.conversation_contact_photo);
        this.container = findView(R.id.conversation_title_container);
        this.titleView = (TextView) findView(R.id.conversation_title);
        this.presenceView = (PresenceIndicator) findView(R.id.conversation_presence);
        this.extraView = findView(R.id.conversation_status_container);
        this.dotView = (TextView) findView(R.id.conversation_dot);
        this.emojiLabelHelper = new EmojiLabelHelper(activity, R.id.conversation_subtitle);
        this.subtitle = this.emojiLabelHelper.mEmojiLabel;
        findView(R.id.conversation_back).setOnClickListener(new ActivityClickListener(activity));
        ChatResources.style(this.titleView);
        this.observers.register(this.observer);
        refreshHeader();
    }

    /** Stops the photo's loading and the header's refreshes. */
    public void onActivityDestroyed(Activity activity) {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        this.observers.unregister(this.observer);
        if (this.slideAnimator != null) {
            this.appGlobals.handler.removeCallbacks(this.slideAnimator);
        }
    }

    /** Shows the chat as it is stored now: its name, its status line and, loaded aside, its photo. */
    public void refreshHeader() {
        this.chatInfo = this.chatCache.getChatInfo(this.jid);
        this.titleView.setText(this.contact.getDisplayName(this.chatInfo));
        this.photoView.setImageResource(ChatMessageStore.placeholderFor(this.chatInfo));
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        final ChatInfo shown = this.chatInfo;
        final int size = this.photoView.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        this.loadTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return messageStore.createAvatar(shown, size, -1f, false);
            }

            @Override
            protected void onPostExecute(Bitmap photo) {
                if (photo != null && shown == chatInfo) {
                    photoView.setImageBitmap(photo);
                }
            }
        };
        ((AsyncTaskRunner) this.executor).execute(this.loadTask);
        updateSubtitle();
    }

    /** Whether the chat has a status to show after its name. */
    public boolean isSubtitleVisible() {
        return !TextUtils.isEmpty(getSubtitleText());
    }

    /** The status shown after the name: the chat's own. */
    public String getSubtitleText() {
        return this.textProvider.getStatusText(this.chatInfo);
    }

    public abstract void updateSubtitle();
}
