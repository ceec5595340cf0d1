package c.a.f;

import androidx.appcompat.widget.PopupMenu;

/** Thin class for androidx appcompat PopupMenu: b_2 is its OnMenuItemClickListener. */
public final class V {
    public interface b_2 extends PopupMenu.OnMenuItemClickListener {
    }
}
