/*
 * Reacts to a tap on a location annotation by having the host's expiration tracker open the
 * annotation's stored latitude, longitude and name in the host's context.
 */
package app.doodle.annotation;

import android.content.Context;
import android.view.View;

import com.lanvedor.InteractiveAnnotation;
import com.lanvedor.SerializableLocation;

import app.util.ActionListener;
import app.ui.expiration.ExpirationTracker;

public class AnnotationLocationAction extends ActionListener {
    public final InteractiveAnnotation annotation;
    public final AnnotationHost host;

    public AnnotationLocationAction(AnnotationHost host, InteractiveAnnotation annotation) {
        this.host = host;
        this.annotation = annotation;
    }

    @Override
    public void onAction(View view) {
        AnnotationHost host = this.host;
        ExpirationTracker tracker = host.tracker;
        Context c = host.context;
        SerializableLocation location = this.annotation.serializableLocation;
        tracker.openLocation(c, location.latitude, location.longitude, location.name);
        // The host dialog is dismissed only after the open request has been handed to the tracker.
        this.host.dialog.dismiss();
    }
}
