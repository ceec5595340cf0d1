// Thin class for starting a screen by its class: a(activity, cls) hands on to Activity.startActivity.
package d.a.b.a;

import android.app.Activity;
import android.content.Intent;

public final class a_2 {
    public static void a(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
