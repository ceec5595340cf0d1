package app.stickers.tray.reaction;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.AppResources;
import app.pack.PackActions;
import app.stickers.StickerSelectListener;
import app.stickers.tray.section.StickerGridAdapter;

/**
 * One section of the sticker picker: a grid of stickers, made when its page is first shown and
 * laid out in as many columns as its width holds, with a line of text over it when the section
 * has something to say instead (nothing there yet, a pack still loading).
 */
public abstract class ReactionInfo {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final AppResources resources;
    public final int itemSpacing;
    public final StickerGridAdapter adapter;
    public View contentView;
    public RecyclerView grid;
    public TextView messageView;
    public String message;
    public boolean selected;
    public int width;
    public int height;

    public ReactionInfo(Activity activity, LayoutInflater inflater, AppResources resources, PackActions packActions, StickerSelectListener selectListener, int itemSpacing) {
        this.activity = activity;
        this.inflater = inflater;
        this.resources = resources;
        this.itemSpacing = itemSpacing;
        this.adapter = new StickerGridAdapter(activity, resources, packActions, selectListener);
    }

    /**
     * Unique among the picker's sections.
     */
    public abstract String getId();

    /**
     * The section's name on its tab.
     */
    public abstract String getTitle();

    public StickerGridAdapter getAdapter() {
        return this.adapter;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (this.grid != null) {
            ((GridLayoutManager) this.grid.getLayoutManager()).setSpanCount(getColumnCount());
        }
    }

    /**
     * One column per cell and its spacing that fits the width, at least one.
     */
    public int getColumnCount() {
        int cell = this.activity.getResources().getDimensionPixelSize(com.lanvedor.R.dimen.sticker_cell_size) + this.itemSpacing;
        return Math.max(1, this.width / cell);
    }

    public View getView(ViewGroup parent, RecyclerView.RecycledViewPool viewPool) {
        if (this.contentView == null) {
            this.contentView = createView(parent, viewPool);
        }
        return this.contentView;
    }

    public View createView(ViewGroup parent, RecyclerView.RecycledViewPool viewPool) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        this.grid = new RecyclerView(parent.getContext());
        this.grid.setLayoutManager(new GridLayoutManager(parent.getContext(), getColumnCount()));
        if (viewPool != null) {
            this.grid.setRecycledViewPool(viewPool);
        }
        this.grid.setPadding(this.itemSpacing, this.itemSpacing, this.itemSpacing, this.itemSpacing);
        this.grid.setAdapter(this.adapter);
        frame.addView(this.grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.messageView = new TextView(parent.getContext());
        this.messageView.setGravity(Gravity.CENTER);
        frame.addView(this.messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showMessage(this.message);
        return frame;
    }

    /**
     * Shows the text in place of the grid; null shows the grid. Kept until the view exists.
     */
    public void showMessage(String message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
            this.messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            this.grid.setVisibility(message == null ? View.VISIBLE : View.GONE);
        }
    }
}
