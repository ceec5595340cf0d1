package app.garvoria;

import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * The dialogs a screen's actions show, one of each per screen, and its fragment manager.
 */
public class ScreenDialogs {
    public final ProgressDialog progressDialog;
    public final AlertDialog alertDialog;
    public final androidx.fragment.app.FragmentManager fragmentManager;

    public ScreenDialogs(androidx.fragment.app.FragmentActivity activity) {
        this.progressDialog = new ProgressDialog(activity);
        this.alertDialog = new AlertDialog.Builder(activity).create();
        this.fragmentManager = activity.getSupportFragmentManager();
    }
}
