// Thin class for androidx FragmentActivity; it stands on AppCompatActivity so that c.a.a.m (AppCompatActivity) stands under it as in the library.
package c.j.a;

import androidx.appcompat.app.AppCompatActivity;

public class j extends AppCompatActivity {
}
