package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvedor.R;

import app.ui.AppGlobals;

/**
 * Hands a link's intent to the app that shows it; a toast says so when there is none.
 */
public class ExternalLinkOpener {
    public static volatile ExternalLinkOpener instance;

    public final AppGlobals appGlobals;

    public ExternalLinkOpener(AppGlobals appGlobals) {
        this.appGlobals = appGlobals;
    }

    public static ExternalLinkOpener getInstance() {
        if (instance == null) {
            synchronized (ExternalLinkOpener.class) {
                if (instance == null) {
                    instance = new ExternalLinkOpener(AppGlobals.getInstance());
                }
            }
        }
        return instance;
    }

    /** Opens where the uri points. */
    public void open(Context context, Uri uri) {
        open(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.appGlobals.showToast(R.string.activity_not_found, 0);
        }
    }
}
