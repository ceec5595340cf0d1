package d.g.xa.status.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.core.ExternalLinkOpener;
import app.core.MessageContext;
import app.core.MessageStats;
import app.core.SystemServices;
import app.core.platform.MediaSettings;
import app.locale.AppResources;
import app.ui.AppGlobals;

/**
 * What shows one status in the playback and plays it for its time; its host hears when it has
 * played to the end or starts over.
 */
public abstract class MessageHolder {
    /** Who shows the holder's status. */
    public interface Host {
    }

    public final AppGlobals toaster;
    public final MessageStats stats;
    public final MediaSettings settings;
    public final AppResources resources;
    public final MessageContext context;
    public final Host host;
    public final SystemServices clipboard = SystemServices.getInstance();
    public final ExternalLinkOpener linkHandler = ExternalLinkOpener.getInstance();

    public MessageHolder(AppGlobals appGlobals, MessageStats stats, MediaSettings settings, AppResources resources, MessageContext context, Host host) {
        this.toaster = appGlobals;
        this.stats = stats;
        this.settings = settings;
        this.resources = resources;
        this.context = context;
        this.host = host;
    }

    /** The screen the status shows on. */
    public Context getContext() {
        return this.context.activity;
    }

    public abstract void onClick();

    public abstract View getView();

    public abstract long getDuration();

    /** How far the status has played, 0 to 100. */
    public abstract float getProgress();

    public abstract boolean isForwardable();

    public abstract void pause();

    public abstract void resume();

    public abstract void restart();

    public abstract void stop();

    public abstract void bindText();

    public void setPaddingFromRect(Rect padding) {
    }

    public boolean isMenuVisible() {
        return false;
    }

    public boolean isClickable() {
        return false;
    }

    public boolean isSeekable() {
        return true;
    }

    /** A tap at the point of the view: whether something there took it. */
    public boolean onTouchSpan(float x, float y) {
        return false;
    }

    public boolean performClick() {
        return false;
    }
}
