/*
 * Conversation banner whose visibility follows a dismissal backoff kept in preferences through
 * SyncConfig. isBannerVisible returns false after dismiss() or while canShow is false, and
 * otherwise compares the time since the stored show time with the stored backoff step.
 * inflateBanner builds the banner once into the container, wires its close icon to call hideBanner
 * and raise the backoff step, and wires the container to open the URI from linkSource with a VIEW
 * intent. The label text comes from an HTML string resource whose links are colored by the
 * TextFormatter.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lanvedor.Conversation;
import com.lanvedor.TextEmojiLabel;

import app.locale.AppResources;
import app.prefs.PrefsHelper;
import app.time.Clock;
import app.ui.core.ClockSource;
import app.ui.AccessibilityHelper;
import app.ui.BannerInflater;
import app.ui.LinkProvider;
import app.ui.SyncConfig;
import app.util.ActionListener;
import app.util.DrawableTinter;
import app.util.TextFormatter;

public class ConversationBanner extends BaseBanner implements Conversation.Banner {
    public final DrawableTinter iconTinter;
    public final LinkProvider linkSource;
    public final SyncConfig bannerState;
    public final TextFormatter spanStyler;
    public final AppResources strings;
    /**
     * Starts false, so a caller must set it true before isBannerVisible can return true.
     */
    public boolean canShow;
    /**
     * Set only by dismiss(); once true, isBannerVisible returns false for the rest of this
     * object's life.
     */
    public boolean dismissed;

    public ConversationBanner(Conversation conversation, Clock clock, LinkProvider linkSource, TextFormatter spanStyler, DrawableTinter drawableTinter, AppResources strings, ViewGroup viewGroup, ClockSource clockSource, int id) {
        super(conversation, viewGroup, id);
        this.linkSource = linkSource;
        this.spanStyler = spanStyler;
        iconTinter = drawableTinter;
        this.strings = strings;
        bannerState = new SyncConfig(clock, clockSource);
    }

    @Override
    public boolean isBannerVisible() {
        // Hidden if dismissed this session or not allowed to show. A computed true is cached in
        // bannerState.active and not rechecked; false is recomputed on every call.
        if (!dismissed && canShow) {
            SyncConfig bannerState = this.bannerState;
            if (!bannerState.active) {
                // A missing show time reads as 0, so elapsed then equals the whole value of
                // clock.now().
                long lastShowTime = bannerState.clockSource.preferences.getLong("md_last_banner_show_time", 0L);
                long currentBackoff = bannerState.clockSource.getBannerBackoffTime();
                long elapsed = bannerState.clock.now() - lastShowTime;
                boolean enabled = true;

                // No stored step (0) keeps enabled true. Otherwise the banner shows only once
                // elapsed reaches the stored step: with the ONE_HOUR step and elapsed below
                // ONE_HOUR it stays hidden, and at or past ONE_HOUR it shows. A stored value other
                // than ONE_HOUR, EIGHT_HOURS or DAY always gives false.
                if (currentBackoff != 0L) {
                    if (currentBackoff != SyncConfig.ONE_HOUR || elapsed < SyncConfig.ONE_HOUR) {
                        if ((currentBackoff == SyncConfig.EIGHT_HOURS && elapsed >= SyncConfig.EIGHT_HOURS) || (currentBackoff == SyncConfig.DAY && elapsed >= SyncConfig.DAY)) {
                            enabled = true;
                        } else {
                            enabled = false;
                        }
                    } else {
                        enabled = true;
                    }
                }

                bannerState.active = enabled;
            }

            if (bannerState.active) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void dismiss() {
        dismissed = true;
    }

    @Override
    public void inflateBanner() {
        // If the label view is already in the container, the banner was inflated before and
        // nothing is added again.
        if (container.findViewById(2131296355) != null) {
            return;
        }
        // Clears whatever the container held before the banner layout is inflated into it.
        container.removeAllViews();
        BannerInflater.inflate(strings, ((Activity) activity).getLayoutInflater(), 2131493010, container, true);

        ImageView imageView = (ImageView) container.findViewById(2131296354);
        imageView.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View view) {
                ConversationBanner.this.hideBanner(true);
                SyncConfig syncConfig = ConversationBanner.this.bannerState;
                long currentBackoff = syncConfig.clockSource.getBannerBackoffTime();
                long now = syncConfig.clock.now();
                long backoffTime;

                // Each dismissal moves the banner to the next, longer backoff step
                if (currentBackoff == 0L) {
                    backoffTime = SyncConfig.ONE_HOUR;
                } else if (currentBackoff == SyncConfig.ONE_HOUR) {
                    backoffTime = SyncConfig.EIGHT_HOURS;
                } else {
                    // Covers EIGHT_HOURS, DAY itself and any unknown value, so DAY is the longest
                    // step ever stored.
                    backoffTime = SyncConfig.DAY;
                }
                // The dismissal time goes under the same show-time key isBannerVisible reads, so
                // the next backoff is measured from this moment.
                PrefsHelper.putLong(syncConfig.clockSource, "md_last_banner_show_time", now);
                PrefsHelper.putLong(syncConfig.clockSource, "md_banner_show_backoff_time", backoffTime);
            }
        });
        DrawableTinter.tintImage(imageView, ContextCompat.getColor(activity, 2131099702));
        container.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View view) {
                // Tapping the banner container opens linkSource's URI through an ACTION_VIEW
                // intent started from the host activity.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(linkSource.getLinkUri());
                ((Activity) activity).startActivity(intent);
            }
        });

        TextEmojiLabel label = (TextEmojiLabel) ((androidx.appcompat.app.AppCompatActivity) activity).findViewById(2131296355);
        // The HTML string resource is parsed into a Spannable so the TextFormatter can color its
        // links with a color resource before the text is set on the label.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(strings.getString(2131821124)));
        spanStyler.styleLinks(spannable, ContextCompat.getColor(activity, 2131099886));
        label.setAccessibilityHelper(new AccessibilityHelper(label));
        label.setText(spannable);
    }
}
