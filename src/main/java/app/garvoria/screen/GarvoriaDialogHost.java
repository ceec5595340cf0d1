/*
 * BloksHost that wraps a dialog fragment and exposes it through a public final field.
 */
package app.garvoria.screen;

import com.lanvedor.garvoria.ui.GarvoriaDialogFragment;

import app.main.bloks.BloksHost;

public class GarvoriaDialogHost implements BloksHost {
  public final GarvoriaDialogFragment fragment;

  public GarvoriaDialogHost(GarvoriaDialogFragment fragment) {
    this.fragment = fragment;
  }
}
