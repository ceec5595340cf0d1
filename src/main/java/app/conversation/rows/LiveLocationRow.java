/*
 * Renders a chat row for a shared live location and switches the whole row between a live state
 * and an ended state. The constructor finds the child views and calls bindView. bindView runs
 * again from bindMessage when the message changes or the flag forces it, and from updateRow.
 * bindView derives one liveness flag from the manager's expiration time, the message timestamp and
 * duration, and the clock. That flag drives the pulse animation, the duration text, the map style,
 * the click targets and the caption layout, and the message status can then override the banner,
 * footer and bubble click.
 */
package app.conversation.rows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.lanvedor.DialogToastActivity;
import com.lanvedor.StopLiveLocationDialogFragment;
import com.lanvedor.TextEmojiLabel;
import com.lanvedor.ThumbnailButton;
import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.location.GroupChatLiveLocationsActivity;
import com.lanvedor.location.GroupChatLiveLocationsActivity2;
import com.lanvedor.location.WaMapView;

import app.conversation.AnimationAdapter;
import app.ui.ChatResources;
import app.velrevo.ChatInfo;
import app.ui.MediaLimits;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.conversation.locale.strings.LocaleUtils;
import app.conversation.location.LiveLocationHelper;
import app.conversation.location.LiveLocationManager;
import app.data.ChatMediaStore;
import app.data.messages.ChatMessageStore;
import app.call.signal.ExpirationInfo;
import app.call.signal.Message2;
import app.call.signal.message.ActionMessage;
import app.fieldstats.JidUtils;
import app.util.ActionListener;
import app.conversation.util.ImageLoader;
import app.util.Preconditions;

/**
 * The lint suppression covers the constructor, which takes the message and a thumbnail cache as
 * well as the context instead of the standard view constructor arguments.
 */
@SuppressLint({"ViewConstructor"})
public class LiveLocationRow extends ConversationRow {
    // Gets the message thumbnail only when the map view is gone; while the map shows, avatars go
    // to the thumbnail button instead.
    public final ImageView avatarImage;
    // Supplied by the caller; loads the own or contact avatar into the thumbnail button, both in
    // bindView and again in onContactChanged.
    public final ChatMessageStore.ThumbnailCache avatarLoader;
    public final View bannerView;
    public final View bubbleView;
    public final View captionDivider;
    public final TextEmojiLabel captionLabel;
    public final View divider;
    public final TextView durationTextView;
    public final View footerView;
    public final View locationInfoView;
    // Null in edit mode; otherwise it supplies the outgoing and incoming expiration times that
    // bindView compares with the clock.
    public final LiveLocationManager liveLocationManager;
    public final WaMapView mapView;
    // Null in edit mode; otherwise it supplies the placeholder bitmap shown for service senders.
    public final ChatMediaStore placeholders;
    // The three pulse images are shown together only while the location is live, and only B and C
    // carry the fading animation.
    public final ImageView pulseIconA;
    public final ImageView pulseIconB;
    public final ImageView pulseIconC;
    public final View spacerView;
    public final ImageView stopIcon;
    public final View statusView;
    // Tapping it offers to stop sharing on outgoing rows and opens the chat's live location list
    // on incoming rows.
    public final TextEmojiLabel tapToStopAndJoinLabel;
    public final ThumbnailButton thumbnail;
    public final TextView titleView;
    public final ViewGroup timeLayout;

    public LiveLocationRow(Context context, ActionMessage actionMessage, ChatMessageStore.ThumbnailCache thumbnailCache) {
        super(context, actionMessage);
        LiveLocationManager manager;
        ChatMediaStore mediaStore;
        // isInEditMode is true inside the layout editor, where the two singletons are not fetched
        // and the fields stay null.
        mediaStore = isInEditMode() ? null : ChatMediaStore.getInstance();
        this.placeholders = mediaStore;
        manager = isInEditMode() ? null : LiveLocationManager.getInstance();
        this.liveLocationManager = manager;
        this.avatarLoader = thumbnailCache;
        this.avatarImage = (ImageView) findViewById(2131298440);
        this.bubbleView = findViewById(2131298445);
        this.titleView = (TextView) findViewById(2131296756);
        this.footerView = findViewById(2131296758);
        this.bannerView = findViewById(2131297894);
        this.durationTextView = (TextView) findViewById(2131297365);
        this.statusView = findViewById(2131297366);
        this.timeLayout = (ViewGroup) findViewById(2131297420);
        this.thumbnail = (ThumbnailButton) findViewById(2131296739);
        this.divider = findViewById(2131296740);
        this.spacerView = findViewById(2131297546);
        this.locationInfoView = findViewById(2131298428);
        this.captionDivider = findViewById(2131296459);
        this.tapToStopAndJoinLabel = (TextEmojiLabel) findViewById(2131298362);
        this.captionLabel = (TextEmojiLabel) findViewById(2131297354);
        this.pulseIconA = (ImageView) findViewById(2131297358);
        this.pulseIconB = (ImageView) findViewById(2131297359);
        this.pulseIconC = (ImageView) findViewById(2131297360);
        this.stopIcon = (ImageView) findViewById(2131297361);
        this.mapView = (WaMapView) findViewById(2131297421);
        // The caption keeps a link movement method so that link spans can react to taps, while
        // Android's own link detection is off (mask 0) and the label takes no click, long click or
        // focus of its own.
        this.captionLabel.setMovementMethod(LinkMovementMethod.getInstance());
        this.captionLabel.setAutoLinkMask(0);
        this.captionLabel.setLinksClickable(false);
        this.captionLabel.setFocusable(false);
        this.captionLabel.setClickable(false);
        this.captionLabel.setLongClickable(false);
        // Runs last because binding reads every field assigned above.
        bindView();
    }

    // Views are set again in each branch, so a reused row does not keep the visibility, text or
    // click handlers of the message it showed before.
    public final void bindView() {
        int dimensionPixelSize;
        long b;
        boolean z;
        final ActionMessage actionMessage = getFMessage();
        this.bubbleView.setOnLongClickListener(this.longClickListener);
        // Outgoing shares open a stop dialog whose arguments are the chat jid and the message id;
        // incoming shares open the chat's live locations with no user passed.
        this.tapToStopAndJoinLabel.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View view) {
                Preconditions.checkNotNull(actionMessage.key.getRemoteJid());
                if (actionMessage.key.fromMe) {
                    // The cast requires the row to sit in a DialogToastActivity; any other context
                    // throws ClassCastException here.
                    DialogToastActivity dialogToastActivity = (DialogToastActivity) LiveLocationRow.this.getContext();
                    Message2.MessageKey messageKey = actionMessage.key;
                    String str = messageKey.id;
                    Jid jid = messageKey.getRemoteJid();
                    StopLiveLocationDialogFragment stopLiveLocationDialogFragment = new StopLiveLocationDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("jid", jid.getRawString());
                    bundle.putString("id", str);
                    stopLiveLocationDialogFragment.setArguments(bundle);
                    dialogToastActivity.showDialogFragment(stopLiveLocationDialogFragment);
                    return;
                }
                LiveLocationHelper liveLocationHelper = ((ConversationRow) LiveLocationRow.this).liveLocationHelper;
                Preconditions.checkNotNull(liveLocationHelper);
                Context context = LiveLocationRow.this.getContext();
                ContactJid chatJid = actionMessage.key.getRemoteJid();
                Preconditions.checkNotNull(chatJid);
                liveLocationHelper.openLiveLocations(context, chatJid, null);
            }
        });
        this.tapToStopAndJoinLabel.setOnLongClickListener(this.longClickListener);
        // The footer starts hidden; only the status checks near the end of this method show it
        // again.
        View view = this.footerView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = this.locationInfoView;
        if (view2 != null) {
            // Zeroes the vertical margins of the current params; further down the params are
            // replaced outright when the caption decides the anchoring.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.bottomMargin = 0;
        }
        this.timeLayout.setVisibility(View.VISIBLE);
        // b is the expiration from the manager's outgoing or incoming record; for outgoing shares
        // a value of -1 makes the check below fall back to the message's own end time.
        if (actionMessage.key.fromMe) {
            LiveLocationManager liveLocationManager = this.liveLocationManager;
            Preconditions.checkNotNull(liveLocationManager);
            b = liveLocationManager.getOutgoingExpiration(actionMessage);
        } else {
            LiveLocationManager liveLocationManager2 = this.liveLocationManager;
            Preconditions.checkNotNull(liveLocationManager2);
            b = liveLocationManager2.getIncomingExpiration(actionMessage);
        }
        // d is the current clock time, in the same milliseconds as b.
        long d = this.clock.now();
        // j is the end the message itself implies: timestamp in milliseconds plus duration in
        // seconds times 1000, so timestamp 1,000,000 with duration 600 gives 1,600,000.
        long j = actionMessage.timestamp + (actionMessage.duration * 1000);
        // The location is still live while its expiration lies in the future
        if ((actionMessage.key.fromMe || b <= d) && (!actionMessage.key.fromMe || b != -1 || j <= d)) {
            // Traced by case: an incoming row is live only when b > d; an outgoing row is live
            // when b > d, or when b is -1 and j > d. For an outgoing row with b = -1 and j =
            // 1,600,000, d = 1,200,000 takes the else branch (true), while d = 1,700,000 lands
            // here and gives false.
            z = actionMessage.key.fromMe && b > d;
        } else {
            z = true;
        }
        // z4 marks an ended share while final locations are enabled; it is false whenever z is
        // true, so a row never has both the live and the final-location behaviour.
        boolean z4 = MediaLimits.finalLocationEnabled && !z;
        View view3 = this.spacerView;
        if (view3 != null) {
            view3.setMinimumHeight(getResources().getDimensionPixelSize(2131165609));
        }
        if (z) {
            this.pulseIconA.setVisibility(View.VISIBLE);
            this.pulseIconB.setVisibility(View.VISIBLE);
            this.pulseIconC.setVisibility(View.VISIBLE);
            this.stopIcon.setVisibility(View.GONE);
        } else {
            this.pulseIconA.setVisibility(View.GONE);
            this.pulseIconB.setVisibility(View.GONE);
            this.pulseIconC.setVisibility(View.GONE);
            this.stopIcon.setVisibility(View.GONE);
        }
        // Earlier animations are cleared on every bind, so a row that has just ended, or one bound
        // to another message, stops fading.
        this.pulseIconB.clearAnimation();
        this.pulseIconC.clearAnimation();
        // The pulsing, expiration-based text needs a future b; an outgoing share that is live only
        // through the -1 fallback takes the else-if branch and shows the end time j without
        // animation.
        if (z && b > d) {
            // Both animations fade from transparent to opaque over 1000 ms, repeat forever (-1)
            // and reverse on each repeat (mode 2). The second starts 300 ms late, and the first
            // gains a 300 ms start offset from its first repeat onward, so B and C pulse offset
            // from each other.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(1000L);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setRepeatMode(2);
            alphaAnimation.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                    animation.setStartOffset(300L);
                }
            });
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation2.setDuration(1000L);
            alphaAnimation2.setStartOffset(300L);
            alphaAnimation2.setInterpolator(new DecelerateInterpolator());
            alphaAnimation2.setRepeatCount(-1);
            alphaAnimation2.setRepeatMode(2);
            this.pulseIconB.startAnimation(alphaAnimation);
            this.pulseIconC.startAnimation(alphaAnimation2);
            // The expiration is in this device's time (LiveLocationManager keeps it so) and is
            // formatted with its day.
            long a2 = b;
            TextView textView = this.durationTextView;
            textView.setText(LocaleUtils.formatWithDay(this.appResources, this.appResources.formatString(2131821965, new Object[]{LocaleUtils.formatTime(this.appResources, a2)}), a2));
        } else if (z) {
            TextView textView2 = this.durationTextView;
            textView2.setText(LocaleUtils.formatWithDay(this.appResources, this.appResources.formatString(2131821965, new Object[]{LocaleUtils.formatTime(this.appResources, j)}), j));
        }
        this.statusView.setVisibility(View.VISIBLE);
        // userJid stays null for own messages, so opening live locations from an outgoing row
        // passes no user; for incoming rows it is the sender.
        final UserJid sender = actionMessage.getSenderJid();
        final UserJid userJid;
        if (actionMessage.key.fromMe) {
            userJid = null;
        } else {
            userJid = sender;
        }
        if (z) {
            // Live rows use one text color, show the tap label and its divider, and open the
            // chat's live locations with userJid on a bubble tap.
            this.durationTextView.setTextColor(getResources().getColor(2131099801));
            this.captionDivider.setVisibility(View.VISIBLE);
            this.tapToStopAndJoinLabel.setVisibility(View.VISIBLE);
            this.bubbleView.setOnClickListener(new ActionListener() {
                @Override
                public void onAction(View view4) {
                    LiveLocationHelper liveLocationHelper = ((ConversationRow) LiveLocationRow.this).liveLocationHelper;
                    Preconditions.checkNotNull(liveLocationHelper);
                    Context context = LiveLocationRow.this.getContext();
                    ContactJid a3 = actionMessage.key.getRemoteJid();
                    Preconditions.checkNotNull(a3);
                    liveLocationHelper.openLiveLocations(context, a3, userJid);
                }
            });
        } else {
            // Ended rows replace the time with a fixed string and hide the tap label; the bubble
            // opens the final location only when z4 holds and takes no clicks otherwise.
            this.durationTextView.setTextColor(getResources().getColor(2131099911));
            this.captionDivider.setVisibility(View.GONE);
            this.tapToStopAndJoinLabel.setVisibility(View.GONE);
            this.durationTextView.setText(this.appResources.getString(2131821973));
            if (z4) {
                this.bubbleView.setOnClickListener(new ActionListener() {
                    @Override
                    public void onAction(View view4) {
                        ActionMessage actionMessage2 = actionMessage;
                        // Without a stored final location one is built from the message itself,
                        // credited to the current user on outgoing rows and to the sender
                        // otherwise, so the map screen always gets a jid, timestamp and
                        // coordinates.
                        ExpirationInfo expirationInfo = actionMessage2.finalLocation;
                        if (expirationInfo == null) {
                            UserJid u;
                            if (actionMessage2.key.fromMe) {
                                ChatInfo me = ((ConversationRow) LiveLocationRow.this).meManager.me;
                                Preconditions.checkNotNull(me);
                                u = (UserJid) me.jid;
                            } else {
                                u = sender;
                            }
                            Preconditions.checkNotNull(u);
                            expirationInfo = new ExpirationInfo(u);
                            expirationInfo.timestamp = actionMessage.timestamp;
                            expirationInfo.latitude = actionMessage.latitude;
                            expirationInfo.longitude = actionMessage.longitude;
                        }
                        LiveLocationHelper liveLocationHelper = ((ConversationRow) LiveLocationRow.this).liveLocationHelper;
                        Preconditions.checkNotNull(liveLocationHelper);
                        Context context = LiveLocationRow.this.getContext();
                        ContactJid a3 = actionMessage.key.getRemoteJid();
                        Preconditions.checkNotNull(a3);
                        Jid chatJid = a3;
                        Class<?> activityClass;
                        // The helper picks the map screen class on each tap, and both classes get
                        // the same extras.
                        if (liveLocationHelper.useNewMapsActivity(context)) {
                            activityClass = GroupChatLiveLocationsActivity2.class;
                        } else {
                            activityClass = GroupChatLiveLocationsActivity.class;
                        }
                        Intent intent = new Intent(context, activityClass);
                        intent.putExtra("jid", chatJid.getRawString());
                        intent.putExtra("final_location_jid", expirationInfo.jid.getRawString());
                        intent.putExtra("final_location_timestamp", expirationInfo.timestamp);
                        intent.putExtra("final_location_latitude", expirationInfo.latitude);
                        intent.putExtra("final_location_longitude", expirationInfo.longitude);
                        context.startActivity(intent);
                    }
                });
            } else {
                this.bubbleView.setOnClickListener(null);
            }
        }
        View view4 = this.divider;
        if (view4 != null) {
            // 0 is VISIBLE and 8 is GONE, so the divider shows only on an ended row without the
            // final-location click.
            view4.setVisibility((!z && !z4) ? 0 : 8);
        }
        ExpirationInfo finalLocation;
        LatLng latLng;
        // The map centres on the stored final location only for a final-location row that has one,
        // and on the message's own coordinates otherwise.
        if (z4 && (finalLocation = actionMessage.finalLocation) != null) {
            latLng = new LatLng(finalLocation.latitude, finalLocation.longitude);
        } else {
            latLng = new LatLng(actionMessage.latitude, actionMessage.longitude);
        }
        LiveLocationHelper liveLocationHelper = ((ConversationRow) this).liveLocationHelper;
        Preconditions.checkNotNull(liveLocationHelper);
        // An expired location is drawn with its own map style
        this.mapView.setLocation(liveLocationHelper, latLng, z ? null : MapStyleOptions.loadRawResourceStyle(getContext(), 2131755011));
        // Avatars load only while the map is visible (0). Outgoing rows use the own profile,
        // service senders get a placeholder bitmap, and other senders use their contact info.
        if (this.mapView.getVisibility() == 0) {
            if (actionMessage.key.fromMe) {
                ChatInfo me = ((ConversationRow) this).meManager.me;
                Preconditions.checkNotNull(me);
                this.avatarLoader.load(me, this.thumbnail, true);
            } else if (JidUtils.isServiceJid(userJid)) {
                ThumbnailButton thumbnailButton = this.thumbnail;
                ChatMediaStore chatMediaStore = this.placeholders;
                Preconditions.checkNotNull(chatMediaStore);
                thumbnailButton.setImageBitmap(chatMediaStore.getBitmap(2131230878));
            } else {
                ChatInfo contact = this.contacts.getContactInfo(userJid);
                this.avatarLoader.load(contact, this.thumbnail, true);
            }
        }
        // With a caption, the divider follows liveness and the tap label gets one top padding.
        // Without one, the caption is set to empty so a reused label shows nothing, the divider is
        // hidden, and a different top and bottom padding are used.
        if (!TextUtils.isEmpty(actionMessage.caption)) {
            setMessageText(actionMessage.caption, this.captionLabel, (Message2) actionMessage);
            this.captionDivider.setVisibility(z ? 0 : 8);
            this.tapToStopAndJoinLabel.setPadding(getResources().getDimensionPixelSize(2131165365), getResources().getDimensionPixelSize(2131165367), getResources().getDimensionPixelSize(2131165365), getResources().getDimensionPixelSize(2131165365));
        } else {
            setMessageText("", this.captionLabel, (Message2) actionMessage);
            this.captionDivider.setVisibility(View.GONE);
            this.tapToStopAndJoinLabel.setPadding(getResources().getDimensionPixelSize(2131165365), getResources().getDimensionPixelSize(2131165368), getResources().getDimensionPixelSize(2131165365), getResources().getDimensionPixelSize(2131165366));
        }
        if (this.locationInfoView != null) {
            if (TextUtils.isEmpty(actionMessage.caption)) {
                // With no caption, the info view is aligned right (rule 11) and to the anchor's
                // bottom (rule 8). The duration text's margin is then the date view's measured
                // width plus a fixed gap, which keeps the two apart.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.addRule(11);
                layoutParams.addRule(8, 2131297364);
                this.locationInfoView.setLayoutParams(layoutParams);
                // Measuring with UNSPECIFIED specs yields the date view's natural width, whatever
                // its parent allows.
                this.dateView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                dimensionPixelSize = this.dateView.getMeasuredWidth() + getResources().getDimensionPixelSize(2131165369);
            } else {
                // With a caption, the info view sits below the anchor (rule 3), so only the fixed
                // gap is needed.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams2.addRule(11);
                layoutParams2.addRule(3, 2131297364);
                this.locationInfoView.setLayoutParams(layoutParams2);
                dimensionPixelSize = getResources().getDimensionPixelSize(2131165369);
            }
            // The margin goes on the right in right-to-left layouts and on the left otherwise, so
            // it is always on the start side.
            if (this.appResources.isRtl()) {
                ((ViewGroup.MarginLayoutParams) this.durationTextView.getLayoutParams()).rightMargin = dimensionPixelSize;
            } else {
                ((ViewGroup.MarginLayoutParams) this.durationTextView.getLayoutParams()).leftMargin = dimensionPixelSize;
            }
        }
        TextView textView3 = this.titleView;
        if (textView3 != null) {
            textView3.setVisibility(View.GONE);
        }
        // These checks run last so they override the banner, footer and bubble click chosen above.
        // Status 1 shows the banner, and on outgoing rows also the footer with bubble clicks
        // removed. An outgoing live row with any status other than 1 or 2 shows the title and
        // footer instead and routes title and bubble taps to the message action handler. All other
        // rows hide the banner.
        int i = actionMessage.status;
        if (i == 1) {
            if (actionMessage.key.fromMe) {
                this.bannerView.setVisibility(View.VISIBLE);
                View view5 = this.footerView;
                if (view5 != null) {
                    view5.setVisibility(View.VISIBLE);
                }
                this.bubbleView.setOnClickListener(null);
            } else {
                this.bannerView.setVisibility(View.VISIBLE);
            }
        } else if (actionMessage.key.fromMe && i != 2 && z) {
            View view6 = this.bannerView;
            if (view6 != null) {
                view6.setVisibility(View.GONE);
            }
            TextView textView4 = this.titleView;
            if (textView4 != null) {
                textView4.setVisibility(View.VISIBLE);
                this.titleView.setText(this.appResources.getString(2131822907));
                this.titleView.setOnClickListener(new QuotedReplyClickListener());
            }
            View view7 = this.footerView;
            if (view7 != null) {
                view7.setVisibility(View.VISIBLE);
            }
            this.captionDivider.setVisibility(View.GONE);
            this.tapToStopAndJoinLabel.setVisibility(View.GONE);
            this.bubbleView.setOnClickListener(new QuotedReplyClickListener());
        } else {
            View view8 = this.bannerView;
            if (view8 != null) {
                view8.setVisibility(View.GONE);
            }
        }
        // When the map view is gone (8), the message thumbnail goes into avatarImage instead: a
        // blank image on a solid background while loading, and a fallback resource if no bitmap
        // arrives.
        if (this.mapView.getVisibility() == 8) {
            this.messageThumbnails.load(actionMessage, this.avatarImage, new ImageLoader.Callback() {
                @Override
                public void onCancelled() {
                }

                @Override
                public void showPlaceholder(View view9) {
                    LiveLocationRow.this.avatarImage.setImageDrawable(null);
                    LiveLocationRow.this.avatarImage.setBackgroundColor(-7829368);
                }

                @Override
                public void onLoaded(View view9, Bitmap bitmap, Message2 message) {
                    if (bitmap != null) {
                        LiveLocationRow.this.avatarImage.setImageBitmap(bitmap);
                    } else {
                        LiveLocationRow.this.avatarImage.setImageResource(2131231603);
                    }
                }

                @Override
                public int getThumbnailSize() {
                    ChatResources chatResources = ChatResources.instance;
                    Preconditions.checkNotNull(chatResources);
                    // The requested size is 252 times the display scale, so a scale of 2.0 asks
                    // for 504 pixels.
                    return (int) (chatResources.scale * 252.0f);
                }
            });
        }
    }

    // Hands the row's current message to the message action handler; the message is read at tap
    // time, so a rebound row acts on its new message.
    private final class QuotedReplyClickListener extends ActionListener {
        public QuotedReplyClickListener() {
        }

        @Override
        public void onAction(View view) {
            LiveLocationRow liveLocationRow = LiveLocationRow.this;
            ((ConversationRow) liveLocationRow).messageActionHandler.handle((Message2) liveLocationRow.getFMessage());
        }
    }

    @Override
    public void bindMessage(Message2 message, boolean z) {
        // The identity check runs before super.bindMessage, so it compares against the message
        // held before this call; the row is rebuilt only when the message changed or z forces it.
        boolean z2 = message != getFMessage();
        super.bindMessage(message, z);
        if (z || z2) {
            bindView();
        }
    }

    // Only the thumbnail avatar is refreshed: outgoing rows reload the own profile when the me
    // manager's isFiltered accepts the jid, and incoming rows reload only when the jid equals the
    // sender.
    @Override
    public void onContactChanged(ContactJid contactJid) {
        Message2 actionMessage = getFMessage();
        if (actionMessage.key.fromMe) {
            if (this.meManager.isFiltered(contactJid)) {
                ChatInfo me = this.meManager.me;
                Preconditions.checkNotNull(me);
                this.avatarLoader.load(me, this.thumbnail, true);
            }
            return;
        }
        UserJid u = actionMessage.getSenderJid();
        if (contactJid.equals(u)) {
            this.avatarLoader.load(this.contacts.getContactInfo(u), this.thumbnail, true);
        }
    }

    // Centered rows reuse the incoming layout.
    @Override
    public int getCenteredLayoutId() {
        return ((ConversationRow) this).getIncomingLayoutId();
    }

    @Override
    public ActionMessage getFMessage() {
        return (ActionMessage) this.message;
    }

    @Override
    public int getIncomingLayoutId() {
        return 2131493041;
    }

    @Override
    public int getOutgoingLayoutId() {
        return 2131493043;
    }

    // Live location rows are never offered for forwarding.
    @Override
    public boolean isForwardable() {
        return false;
    }

    // Updates the status first, then rebuilds the whole row through bindView.
    @Override
    public void updateRow() {
        ((ConversationRow) this).updateStatus(false);
        bindView();
    }

    @Override
    public void setFMessage(Message2 message) {
        // Only ActionMessage instances are accepted, which keeps the cast in getFMessage from
        // failing.
        Preconditions.checkArgument(message instanceof ActionMessage);
        this.message = message;
    }
}
