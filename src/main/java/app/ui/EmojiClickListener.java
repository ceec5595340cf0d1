/*
 * Click handler for an emoji category tab that moves the picker's pager, with animation, to the
 * page for that tab, reversing the order when the layout is not left-to-right.
 */
package app.ui;

import android.view.View;

import app.locale.AppResources;

import com.lanvedor.EmojiPicker;

public final class EmojiClickListener implements View.OnClickListener {
    private final EmojiPicker picker;
    private final AppResources state;
    private final EmojiPicker.CategoryTab holder;

    public EmojiClickListener(EmojiPicker picker, AppResources state, EmojiPicker.CategoryTab holder) {
        this.picker = picker;
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        EmojiPicker picker = this.picker;
        AppResources state = this.state;
        EmojiPicker.CategoryTab holder = this.holder;
        int index;
        // Right-to-left layouts show the tabs in reverse order.
        if (state.isLtr()) {
            index = holder.position;
        } else {
            // Mirrors the position: with 8 categories, tab position 0 selects page 7 and position
            // 7 selects page 0.
            index = picker.categories.length - 1 - holder.position;
        }
        picker.pager.setCurrentItem(index, true);
    }
}
