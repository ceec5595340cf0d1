package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.locale.AppResources;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The emoji picker and its search, through the emoji text sheet on one of the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPickerTest {
    static EmojiEditTextBottomSheetDialogFragment sheet;

    /** The popup and the sheet go with the test, so no window of theirs outlives it. */
    @After
    public void tearDown() throws Exception {
        if (sheet.emojiPopup.isShowing()) {
            sheet.emojiPopup.dismiss();
        }
        if (sheet.getDialog() != null && sheet.getDialog().isShowing()) {
            sheet.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Field field = AppResources.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static EmojiEditTextBottomSheetDialogFragment openSheet(String text, int maxLength) {
        SettingsHelp screen = Robolectric.buildActivity(SettingsHelp.class).setup().get();
        sheet = EmojiEditTextBottomSheetDialogFragment.newInstance(text, maxLength);
        sheet.show(screen.getSupportFragmentManager(), null);
        screen.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void pickedFoundAndDeletedEmojiGoIntoTheSheetsTextAndDraggingItDownClosesIt() {
        EmojiEditTextBottomSheetDialogFragment sheet = openSheet("Hi", 40);
        View root = sheet.getView();
        root.findViewById(R.id.emoji_edit_emoji_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.emojiPopup.isShowing());
        EmojiPicker picker = sheet.emojiPopup.emojiPicker;
        assertEquals(((EmojiPopupLayout) root).popupHeight, sheet.emojiPopup.getHeight());

        GridView page = (GridView) picker.pager.getChildAt(0);
        page.getAdapter().getView(0, null, page).performClick();
        assertEquals("Hi\uD83D\uDE00", sheet.entry.getText().toString());
        picker.view.findViewById(R.id.emoji_backspace).performClick();
        assertEquals("Hi", sheet.entry.getText().toString());

        picker.tabs[picker.categories.length - 1].view.performClick();
        assertEquals(picker.categories.length - 1, picker.pager.getCurrentItem());

        picker.searchButton.performClick();
        assertFalse(sheet.emojiPopup.isShowing());
        assertTrue(sheet.searchController.isShowing());
        sheet.searchController.input.setText("red apple");
        LinearLayout results = sheet.searchController.results;
        assertEquals(1, results.getChildCount());
        results.getChildAt(0).performClick();
        assertEquals("Hi\uD83C\uDF4E", sheet.entry.getText().toString());

        BottomSheetBehavior.from((View) root.getParent()).setState(BottomSheetBehavior.STATE_HIDDEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    @Test
    public void theCounterShowsNearTheLimitAndAnEmojiThatDoesNotFitIsLeftOut() {
        EmojiEditTextBottomSheetDialogFragment sheet = openSheet("abc", 40);
        TextView counter = (TextView) sheet.getView().findViewById(R.id.emoji_edit_counter);
        assertEquals(View.GONE, counter.getVisibility());
        sheet.entry.setText("0123456789");
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("30", counter.getText().toString());

        sheet.entry.setText("012345678901234567890123456789012345678");
        sheet.emojiPopup.emojiListener.onEmojiSelected(new int[]{0x1F600});
        assertEquals(39, sheet.entry.length());
    }

    @Test
    public void inARightToLeftLocaleTheTabsOpenTheirPagesFromTheRight() {
        EmojiEditTextBottomSheetDialogFragment sheet = openSheet("", 40);
        AppResources.getInstance().rtl = true;
        sheet.emojiPopup.show();
        EmojiPicker picker = sheet.emojiPopup.emojiPicker;
        int last = picker.categories.length - 1;
        assertEquals(last, picker.pager.getCurrentItem());
        picker.tabs[last].view.performClick();
        assertEquals(0, picker.pager.getCurrentItem());
    }
}
