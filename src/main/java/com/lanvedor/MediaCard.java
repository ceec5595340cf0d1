package com.lanvedor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.call.signal.Message2;
import app.ui.MediaItem;

/**
 * A card of a chat's media: a header with how many there are and "see all", over a row of the
 * newest ones' pictures. The whole card hides while the chat has none.
 */
public class MediaCard extends LinearLayout {
    public interface ActionListener {
        void onMediaCardAction();
    }

    public interface ItemClickListener {
        void onItemClick(MediaItem media, int pos);
    }

    public TextView countView;
    public LinearLayout itemsView;

    public MediaCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.media_card, this);
        this.countView = (TextView) findViewById(R.id.media_card_count);
        this.itemsView = (LinearLayout) findViewById(R.id.media_card_items);
        setVisibility(GONE);
    }

    public void clear() {
        this.itemsView.removeAllViews();
    }

    public void setActionListener(ActionListener listener) {
        findViewById(R.id.media_card_see_all).setOnClickListener(view -> listener.onMediaCardAction());
    }

    public void addItem(Message2 message, ItemClickListener listener) {
        int size = getResources().getDimensionPixelSize(R.dimen.media_card_item_size);
        MediaItem item = new MediaItem(getContext(), message);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.media_card_item_gap);
        int position = this.itemsView.getChildCount();
        item.setOnClickListener(view -> listener.onItemClick(item, position));
        this.itemsView.addView(item, params);
    }

    public void setCount(int count) {
        this.countView.setText(String.valueOf(count));
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    /** Shows only the pictures that fit whole in the card's width. */
    public void fitItems() {
        int width = this.itemsView.getWidth();
        int used = 0;
        for (int i = 0; i < this.itemsView.getChildCount(); i++) {
            View item = this.itemsView.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            used += params.width + params.rightMargin;
            int visibility = width == 0 || used - params.rightMargin <= width ? VISIBLE : GONE;
            if (item.getVisibility() != visibility) {
                item.setVisibility(visibility);
            }
        }
    }
}
