// Thin class for androidx Fragment, an interface so any fragment the code casts to it (dialog fragments too) can implement it: p() getActivity() (a c.j.a.j), t() getContext(), a(intent) startActivity, a(intent, code, options) startActivityForResult.
package c.j.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public interface g_2 {
    FragmentActivity getActivity();

    Context getContext();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode, Bundle options);

    default j p() {
        return (j) getActivity();
    }

    default Context t() {
        return getContext();
    }

    default void a(Intent intent) {
        startActivity(intent);
    }

    default void a(Intent intent, int requestCode, Bundle options) {
        startActivityForResult(intent, requestCode, options);
    }
}
