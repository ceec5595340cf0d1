// Thin class for androidx ActivityOptionsCompat: the a(activity, ...) factories are makeSceneTransitionAnimation, a() is toBundle().
package c.f.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

public class d_2 {
    public final ActivityOptionsCompat options;

    public d_2(ActivityOptionsCompat options) {
        this.options = options;
    }

    public static d_2 a(Activity activity, View sharedElement, String sharedElementName) {
        return new d_2(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement, sharedElementName));
    }

    public static d_2 a(Activity activity, c.f.i.b_2<View, String>... sharedElements) {
        return new d_2(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements));
    }

    public Bundle a() {
        return options.toBundle();
    }
}
