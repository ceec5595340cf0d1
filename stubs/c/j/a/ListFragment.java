// Thin class for androidx ListFragment under the members the app calls: U() makes sure the list exists (ensureList, as getListView does) and keeps it in ca; a(bundle) is onActivityCreated.
package c.j.a;

import android.os.Bundle;
import android.widget.ListView;

public class ListFragment extends androidx.fragment.app.ListFragment implements g_2 {
    public ListView ca;

    public void U() {
        ca = getListView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
    }
}
