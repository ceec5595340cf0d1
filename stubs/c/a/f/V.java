// Thin class for androidx appcompat PopupMenu: b_2 is its OnMenuItemClickListener.
package c.a.f;

import androidx.appcompat.widget.PopupMenu;

public final class V {
    public interface b_2 extends PopupMenu.OnMenuItemClickListener {
    }
}
