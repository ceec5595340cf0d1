package app.ui;

import com.lanvedor.DialogToastActivity;

/**
 * The base of the app's ordinary screens.
 */
public class BaseActivity extends DialogToastActivity {
}
