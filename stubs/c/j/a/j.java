package c.j.a;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Thin class for androidx FragmentActivity: la() is getSupportFragmentManager(). It stands on
 * AppCompatActivity so that c.a.a.m, the AppCompatActivity name, can stand under it as in the
 * library, and every screen a fragment's p() returns is one of these.
 */
public class j extends AppCompatActivity {
    public n la() {
        return new u(getSupportFragmentManager());
    }
}
