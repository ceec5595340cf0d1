package ui.widget;

import android.content.Context;
import android.widget.ImageView;

import garvoria.models.FileProperties;

/**
 * The view of an image component; it knows the model it shows.
 */
public class GarvoriaImageView extends ImageView {
    public FileProperties component;

    public GarvoriaImageView(Context context) {
        super(context);
    }

    public void setComponent(FileProperties component) {
        this.component = component;
    }
}
