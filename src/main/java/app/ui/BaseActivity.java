package app.ui;

import app.core.SystemServices;
import app.util.ViewHider;

import com.lanvedor.DialogToastActivity;

/**
 * The base of the app's ordinary screens.
 */
public class BaseActivity extends DialogToastActivity {
    public final AccountInfo accountPrefs = AccountInfo.getInstance();
    public final SystemServices systemServices = SystemServices.getInstance();
    public final ViewHider keyboardHelper = new ViewHider();
    public final WindowHelper windowHelper = new WindowHelper();
}
