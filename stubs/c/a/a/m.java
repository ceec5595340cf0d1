// Thin class for androidx AppCompatActivity: ua() getSupportActionBar(), a(toolbar) setSupportActionBar(); hands the app's night mode (o.a) and vector switch (Ga.a) on to AppCompatDelegate before the delegate is created.
package c.a.a;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import c.a.f.Ga;

public class m extends c.j.a.j {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int mode = o.a;
        if (mode != AppCompatDelegate.getDefaultNightMode()
                && (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES
                || mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM || mode == AppCompatDelegate.MODE_NIGHT_AUTO_TIME
                || mode == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(Ga.a);
        super.onCreate(savedInstanceState);
    }

    public a_2 ua() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
