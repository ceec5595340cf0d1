/*
 * Long-click listener that delegates to MediaView.onMediaLongClick with the captured view and
 * album message. The returned boolean tells Android whether the long click was consumed.
 */
package app.ui;

import android.view.View;

import com.lanvedor.MediaView;

import app.call.signal.message.AlbumMessage;

public final class MediaLongClickListener implements View.OnLongClickListener {
  private final MediaView mediaView;
  private final AlbumMessage item;

  public MediaLongClickListener(MediaView mediaView, AlbumMessage item) {
    this.mediaView = mediaView;
    this.item = item;
  }

  @Override
  public final boolean onLongClick(View v) {
    return MediaView.onMediaLongClick(mediaView, item, v);
  }
}
