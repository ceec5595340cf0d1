// Thin class for androidx AppCompatActivity: hands the app's night mode (o.a) and vector switch (Ga.a) on to AppCompatDelegate before the delegate is created.
package c.a.a;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import c.a.f.Ga;

public class m extends androidx.appcompat.app.AppCompatActivity {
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
}
