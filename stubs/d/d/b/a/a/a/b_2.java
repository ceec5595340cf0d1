package d.d.b.a.a.a;

import android.content.res.Configuration;

/**
 * Stand-in for the app-delegate library's delegate base: the shell Application hands these calls
 * on to its delegate.
 */
public class b_2 {
    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }
}
