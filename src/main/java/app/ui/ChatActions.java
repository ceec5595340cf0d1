package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvedor.gallerypicker.MediaPreviewActivity;

import app.core.util.ThumbnailLoader;

import java.util.List;

/**
 * The picker preview's strip of the media picked for a chat, a thumbnail each when more than one
 * is picked: a tap on one shows its medium, and marks it.
 */
public class ChatActions {
    public final ViewGroup strip;

    public ChatActions(ViewGroup strip) {
        this.strip = strip;
    }

    public void bind(Activity activity, List<Uri> uris, int current) {
        this.strip.removeAllViews();
        if (uris.size() < 2) {
            return;
        }
        int size = this.strip.getLayoutParams().height;
        for (int i = 0; i < uris.size(); i++) {
            ImageView thumbnail = new ImageView(activity);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setBackgroundColor(Color.DKGRAY);
            Bitmap bitmap = ThumbnailLoader.decodeStream(activity.getContentResolver(), uris.get(i), size);
            if (bitmap != null) {
                thumbnail.setImageBitmap(bitmap);
            }
            thumbnail.setTag(i);
            thumbnail.setSelected(i == current);
            thumbnail.setAlpha(i == current ? 1f : 0.6f);
            thumbnail.setOnClickListener(new ActionClickListener(this, activity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 8);
            this.strip.addView(thumbnail, params);
        }
    }

    public static void onActionClick(ChatActions actions, Activity activity, View view) {
        int position = (Integer) view.getTag();
        for (int i = 0; i < actions.strip.getChildCount(); i++) {
            View thumbnail = actions.strip.getChildAt(i);
            thumbnail.setSelected(thumbnail == view);
            thumbnail.setAlpha(thumbnail == view ? 1f : 0.6f);
        }
        ((MediaPreviewActivity) activity).showPreview(position);
    }
}
