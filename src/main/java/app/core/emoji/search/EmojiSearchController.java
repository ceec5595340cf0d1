package app.core.emoji.search;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvedor.EmojiPicker;
import com.lanvedor.R;
import com.lanvedor.emoji.EmojiDescriptor;
import com.lanvedor.emoji.search.EmojiSearchContainer;

import app.core.EmojiPopupWindow;
import app.emoji.ChatAnalytics;
import app.emoji.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds emoji by name. The emoji popup's search key opens it in the container in place of the
 * popup; each word typed must begin a word of an emoji's name. A tapped emoji goes to the
 * listener.
 */
public class EmojiSearchController {

    public interface Listener {
        void onEmojiSelected(int[] emoji);
    }

    public final EmojiSearchContainer container;
    public final EmojiPopupWindow popup;
    public final Activity activity;
    public final ChatAnalytics emojis;
    public Listener listener;
    public EditText input;
    public LinearLayout results;

    public EmojiSearchController(EmojiSearchContainer container, EmojiPopupWindow popup, Activity activity, ChatAnalytics emojis) {
        this.container = container;
        this.popup = popup;
        this.activity = activity;
        this.emojis = emojis;
        popup.searchController = this;
    }

    public boolean isShowing() {
        return this.container.getVisibility() == View.VISIBLE;
    }

    public void show() {
        this.popup.dismiss();
        if (this.input == null) {
            LayoutInflater.from(this.activity).inflate(R.layout.emoji_search, this.container, true);
            this.input = (EditText) this.container.findViewById(R.id.emoji_search_input);
            this.results = (LinearLayout) this.container.findViewById(R.id.emoji_search_results);
            this.container.findViewById(R.id.emoji_search_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide(false);
                }
            });
            this.input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    showResults(search(s.toString()));
                }
            });
        }
        this.input.setText("");
        this.container.setAlpha(1f);
        this.container.setVisibility(View.VISIBLE);
        this.input.requestFocus();
        this.popup.systemServices.getInputMethodManager().showSoftInput(this.input, 0);
    }

    /**
     * Closes the search; animated, it fades out first.
     */
    public void hide(boolean animate) {
        if (animate) {
            this.container.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    EmojiSearchController.this.container.setVisibility(View.GONE);
                }
            });
        } else {
            this.container.setVisibility(View.GONE);
        }
    }

    /**
     * The emoji of the picker's categories whose names match every word of the query, in picker
     * order; none for an empty query.
     */
    public static List<int[]> search(String query) {
        List<int[]> found = new ArrayList<>();
        String[] words = query.trim().toLowerCase(Locale.US).split("\\s+");
        if (words[0].isEmpty()) {
            return found;
        }
        for (EmojiPicker.Category category : EmojiPicker.getCategories()) {
            for (int[] emoji : category.emoji) {
                String name = " " + MessageEvent.getDescription(emoji);
                boolean matches = true;
                for (String word : words) {
                    if (!name.contains(" " + word)) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    found.add(emoji);
                }
            }
        }
        return found;
    }

    public void showResults(List<int[]> found) {
        this.results.removeAllViews();
        int size = this.activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_cell_size);
        int emojiSize = this.activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_emoji_size);
        for (final int[] emoji : found) {
            ImageView cell = new ImageView(this.activity);
            cell.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER);
            cell.setImageDrawable(this.emojis.getDrawable(this.activity, emojiSize, new EmojiDescriptor.Sequence(emoji)));
            cell.setContentDescription(MessageEvent.getDescription(emoji));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EmojiSearchController.this.listener != null) {
                        EmojiSearchController.this.listener.onEmojiSelected(emoji);
                    }
                }
            });
            this.results.addView(cell);
        }
    }
}
