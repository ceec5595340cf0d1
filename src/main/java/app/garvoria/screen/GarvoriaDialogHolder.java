/*
 * AppSettings component listener that only keeps a reference to the given dialog fragment and adds
 * no behaviour of its own.
 */
package app.garvoria.screen;

import com.lanvedor.garvoria.ui.GarvoriaDialogFragment;

import garvoria.core.AppSettings;

public final class GarvoriaDialogHolder implements AppSettings.ComponentListener {
  private final GarvoriaDialogFragment fragment;

  public GarvoriaDialogHolder(GarvoriaDialogFragment fragment) {
    this.fragment = fragment;
  }
}
