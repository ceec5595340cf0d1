package app.core.feed.share.model;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The chooser that shares statuses and the files it hands over; both null when nothing can be
 * shared.
 */
public class ShareResult {
    public Intent intent;
    public ArrayList<Uri> uris;
}
