package app.core;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of the rows of a cursor, one item per row. The sections' headers are drawn by the list
 * over the items, so positions count rows only.
 */
public abstract class CursorSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Cursor cursor;

    public CursorSectionAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCursorViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    /**
     * Shows the new cursor and returns the one it replaces, which the caller closes.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = this.cursor;
        if (old == newCursor) {
            return null;
        }
        this.cursor = newCursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getItemCount() {
        return this.cursor == null ? 0 : this.cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("cursor has no row " + position);
        }
        onBindCursorViewHolder(holder, this.cursor);
    }
}
