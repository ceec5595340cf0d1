/*
 * Builds the top-level settings screen, which shows the own account's avatar, name and status in a
 * header and wires each settings row to open a further screen. The constructor takes shared
 * singletons and creates an observer that refreshes the avatar or the name when the own account
 * changes. onCreate registers that observer and a connection listener, and onDestroy removes both
 * and releases the thumbnail cache. onResume rereads the account, status and name each time the
 * screen comes back, so changes made in child screens show up. When no own account exists,
 * onCreate opens Main and finishes instead of building the header.
 */
package com.lanvedor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.lanvedor.profile.ProfileInfoActivity;
import com.lanvedor.qrcode.contactqr.ContactQrActivity;
import com.lanvedor.ui.SettingsRowIconText;
import com.lanvedor.util.Log;

import app.ui.AccountInfo;
import app.ui.ActivityClickListener;
import app.ui.BannerInflater;
import app.ui.BaseActivity;
import app.ui.ContactPhotos;
import app.ui.IconDrawable;
import app.ui.MediaLimits;
import app.ui.MessageObservers;
import app.ui.MessageObservers.MessageObserver;
import app.ui.SettingsAccountClickListener;
import app.ui.SettingsConnectionListener;
import app.ui.SettingsRowClickListener;
import app.ui.UserDisplayNames;
import app.velrevo.ChatInfo;
import app.fieldstats.JidUtils;
import app.reader.AppComponents;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.locale.AppResources;
import app.data.ChatMediaStore;
import app.data.messages.ChatMessageStore;
import app.settings.ChatSettingsStore;
import app.util.ActionListener;

public class Settings extends BaseActivity {
    public ImageView avatarView;
    /**
     * Created in onCreate from avatarSize and released in onDestroy, so it stays null when
     * onCreate takes the no-account path.
     */
    public ChatMessageStore.ThumbnailCache avatarLoader;
    public final ChatMessageStore avatarLoaderFactory;
    public final ChatMediaStore bitmapHelper;
    public final AppResources.ConnectionListener connectionListener;
    public final AppComponents contactManager;
    public final MessageObservers contactObservers;
    public final MessageObserver contactChangeListener;
    /**
     * Cached own account, where null selects the placeholder image in updateAvatar.
     */
    public ChatInfo me;
    public final MediaLimits featureFlags;
    public final ContactPhotos contactPhotos;
    public final ChatSettingsStore stringResolver;
    /**
     * Pixel size read from R.dimen.settings_avatar, shared by the thumbnail cache and the
     * placeholder bitmap so both render at the same size.
     */
    public int avatarSize;
    public TextEmojiLabel nameLabel;
    /**
     * When true, the next onResume finishes this screen and starts it again with the same intent.
     */
    public boolean restartOnResume;
    public TextEmojiLabel statusLabel;
    public final UserDisplayNames userDisplayNames;
    public final AccountInfo meManager;

    public Settings() {
        super();
        this.userDisplayNames = UserDisplayNames.getInstance();
        this.meManager = AccountInfo.getInstance();
        this.contactManager = AppComponents.getInstance();
        this.featureFlags = MediaLimits.getInstance();
        this.contactPhotos = ContactPhotos.getInstance();
        this.avatarLoaderFactory = ChatMessageStore.getInstance();
        this.bitmapHelper = ChatMediaStore.getInstance();
        this.stringResolver = ChatSettingsStore.getInstance();
        this.contactObservers = MessageObservers.INSTANCE;
        // Both callbacks read meManager.selfJid on every call instead of caching it, so they
        // compare against the current own id.
        this.contactChangeListener = new MessageObserver() {
            @Override
            public void onChatUpdated(ContactJid jid) {
                // A null me means onCreate never built the header, so avatarView and avatarLoader
                // may not exist yet.
                if(me != null && jid != null) {
                    Jid myJid = meManager.selfJid;
                    // only changes of the own account are of interest here
                    if(myJid == jid || (myJid instanceof Jid && JidUtils.areEqual((Object) ((Jid) jid).user, (Object) myJid.user)
                            && ((Jid) jid).server.equals(myJid.server) && ((Jid) jid).device == myJid.device)) {
                        // Rereads the account so the avatar is loaded from the latest account
                        // object.
                        me = meManager.me;
                        updateAvatar();
                    }
                }

            }

            @Override
            public void onMessageDeleted(UserJid userId) {
                if(userId != null) {
                    Jid myJid = meManager.selfJid;
                    if(myJid == userId || (myJid instanceof Jid && JidUtils.areEqual((Object) ((Jid) userId).user, (Object) myJid.user)
                            && ((Jid) userId).server.equals(myJid.server) && ((Jid) userId).device == myJid.device)) {
                        // Only the name label is refreshed here, read from userDisplayNames rather
                        // than from me.
                        nameLabel.setEmojiText(userDisplayNames.getDisplayName());
                    }
                }

            }
        };
        // Added to appResources.connectionListeners at the end of onCreate and removed in
        // onDestroy.
        this.connectionListener = new SettingsConnectionListener(this);
    }

    /**
     * Needs avatarView and avatarLoader, which are set only in onCreate's account branch; without
     * an account it draws the permission_contacts drawable scaled to avatarSize.
     */
    public final void updateAvatar() {
        if(me != null) {
            this.avatarLoader.load(me, this.avatarView, true);
        }
        else {
            this.avatarView.setImageBitmap(this.bitmapHelper.getBitmap(R.drawable.permission_contacts, this.avatarSize, -1f));
        }
    }

    /**
     * Each row gets its own listener that opens the given activity class from this screen.
     */
    public final View.OnClickListener newActivityClickListener(Class<?> activity) {
        return new ActivityClickListener(this, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        androidx.appcompat.app.ActionBar actionBar;
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView, enabling the shared-element transition used for the
        // avatar.
        if(Build.VERSION.SDK_INT >= 21) {
            // Window.FEATURE_CONTENT_TRANSITIONS
            this.getWindow().requestFeature(12);
        }

        super.onCreate(savedInstanceState);
        this.setTitle(this.appResources.getString(R.string.settings));
        this.setContentView(BannerInflater.inflate(this.appResources, this.getLayoutInflater(), R.layout.settings_banner, null, false));
        actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(this.appResources.getString(R.string.settings));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.me = this.meManager.me;
        // Without an own account the header cannot be filled, so no views, listeners or observers
        // are set up on this path.
        if(this.me == null) {
            // no own account yet, fall back to the main screen
            Log.i("settings/create/no-me");
            this.startActivity(new Intent(this, Main.class));
            this.finish();
        }
        else {
            // Read first because both the thumbnail cache and the placeholder bitmap depend on it.
            this.avatarSize = this.getResources().getDimensionPixelSize(R.dimen.settings_avatar);
            this.avatarLoader = this.avatarLoaderFactory.createThumbnailCache(this.avatarSize, -1f);
            this.avatarView = (ImageView)this.findViewById(R.id.photo_action);
            this.avatarView.setVisibility(View.VISIBLE);
            this.statusLabel = (TextEmojiLabel)this.findViewById(R.id.status);
            this.statusLabel.setVisibility(View.VISIBLE);
            this.statusLabel.setEmojiText(this.meManager.getStatus());
            this.nameLabel = (TextEmojiLabel)this.findViewById(R.id.my_name);
            // Opens ProfileInfoActivity with the avatar as a shared element under the
            // contact-photo transition name, which the receiving screen must use too for the
            // animation to match.
            this.findViewById(R.id.shared_media).setOnClickListener(new ActionListener() {
                @Override
                public void onAction(View v) {
                    Intent intent = new Intent(Settings.this, ProfileInfoActivity.class);
                    ContextCompat.startActivity(Settings.this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(Settings.this, Settings.this.avatarView, Settings.this.stringResolver.getString(R.string.transition_name_contact_photo)).toBundle());
                }
            });
            // Called only after avatarLoader and avatarView are assigned, which updateAvatar
            // needs.
            this.updateAvatar();
            // Paired with unregister in onDestroy. A listener left registered would keep a
            // reference to this finished activity.
            this.contactObservers.register(this.contactChangeListener);
            View qrCodeView = this.findViewById(R.id.my_qr_code);
            // With the flag off the QR view is GONE, so it takes no space and has no click
            // listener.
            if(this.featureFlags.isEnabled()) {
                qrCodeView.setOnClickListener(this.newActivityClickListener(ContactQrActivity.class));
                qrCodeView.setVisibility(View.VISIBLE);
                qrCodeView.setContentDescription(this.appResources.getString(R.string.qr_share_code));
            }
            else {
                qrCodeView.setVisibility(View.GONE);
            }

            SettingsRowIconText row = (SettingsRowIconText)this.findViewById(R.id.settings_help);
            row.setOnClickListener(this.newActivityClickListener(SettingsHelp.class));
            row.setIcon(new IconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_help)));
            this.findViewById(R.id.settings_share).setOnClickListener(new SettingsRowClickListener(this));
            SettingsRowIconText donateRow = (SettingsRowIconText)this.findViewById(R.id.settings_donate);
            View donateSeparator = this.findViewById(R.id.settings_donate_separator);
            // The donate row and its separator are hidden on every path, so neither is ever shown.
            donateRow.setVisibility(View.GONE);
            donateSeparator.setVisibility(View.GONE);
            this.findViewById(R.id.settings_chat).setOnClickListener(this.newActivityClickListener(SettingsChat.class));
            this.findViewById(R.id.settings_data_usage).setOnClickListener(this.newActivityClickListener(SettingsDataUsage.class));
            this.findViewById(R.id.settings_notifications).setOnClickListener(this.newActivityClickListener(SettingsNotifications.class));
            this.findViewById(R.id.settings_account).setOnClickListener(new SettingsAccountClickListener(this));
            this.restartOnResume = false;
            // Added last, after every view it could touch has been looked up.
            this.appResources.connectionListeners.add(this.connectionListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also runs after the no-account path, where avatarLoader stays null, hence the check
        // below.
        this.contactObservers.unregister(this.contactChangeListener);
        if(this.avatarLoader != null) {
            this.avatarLoader.release();
        }
        this.appResources.connectionListeners.remove(this.connectionListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // The flag is cleared before the restart so it is not acted on twice; super.onResume and
        // the label refresh below still run on this finishing instance.
        if(this.restartOnResume) {
            this.restartOnResume = false;
            this.finish();
            this.startActivity(this.getIntent());
        }

        super.onResume();
        // Refreshed on every resume so status or name changes made in other screens appear here.
        this.me = this.meManager.me;
        this.statusLabel.setEmojiText(this.meManager.getStatus());
        this.nameLabel.setEmojiText(this.userDisplayNames.getDisplayName());
    }
}
