/*
 * Runnable that calls SharedTextPreviewDialogFragment.showEntry with the fragment and preview
 * entry captured at construction. This lets showing the entry be scheduled rather than done
 * immediately.
 */
package app.ui;

import com.lanvedor.SharedTextPreviewDialogFragment;

import app.ui.emoji.data.PreviewEntry;

public final class SharedTextRunnable implements Runnable {
  private final SharedTextPreviewDialogFragment fragment;
  private final PreviewEntry entry;

  public SharedTextRunnable(SharedTextPreviewDialogFragment fragment, PreviewEntry entry) {
    this.fragment = fragment;
    this.entry = entry;
  }

  @Override
  public final void run() {
    SharedTextPreviewDialogFragment.showEntry(fragment, entry);
  }
}
