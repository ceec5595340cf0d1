package com.lanvedor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose items fall into sections, one after another, each under a header: the
 * adapter (also a StickyHeaderProvider) says how many sections there are and how many items each
 * holds. A header is drawn above its section's first item, and the header of the section at the
 * top stays at the top while its items scroll under it, until the next header pushes it away.
 */
public class StickyHeadersRecyclerView extends RecyclerView {

    public interface StickyHeaderProvider {
        int getHeaderCount();

        RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int header);

        /**
         * How many items the section under this header holds.
         */
        int getHeaderItemCount(int header);

        /**
         * Stays the same for the same header while the list changes.
         */
        long getHeaderId(int header);
    }

    /**
     * Header views already bound, by header id.
     */
    public final LongSparseArray<View> headerViews = new LongSparseArray<>();

    public StickyHeadersRecyclerView(Context context) {
        this(context, null);
    }

    public StickyHeadersRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadersRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new HeaderDecoration());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(this.headersObserver);
        }
        this.headerViews.clear();
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.headersObserver);
        }
    }

    // Sections change with the items, so the bound headers are made again.
    public final AdapterDataObserver headersObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            StickyHeadersRecyclerView.this.headerViews.clear();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            StickyHeadersRecyclerView.this.headerViews.clear();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            StickyHeadersRecyclerView.this.headerViews.clear();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            StickyHeadersRecyclerView.this.headerViews.clear();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            StickyHeadersRecyclerView.this.headerViews.clear();
        }
    };

    public StickyHeaderProvider getProvider() {
        return (StickyHeaderProvider) getAdapter();
    }

    /**
     * The section the item at this position falls in, or -1 past the last section.
     */
    public int getHeaderForPosition(int position) {
        StickyHeaderProvider provider = getProvider();
        int first = 0;
        for (int header = 0; header < provider.getHeaderCount(); header++) {
            first += provider.getHeaderItemCount(header);
            if (position < first) {
                return header;
            }
        }
        return -1;
    }

    /**
     * Whether the item at this position opens its section.
     */
    public boolean isFirstInSection(int position) {
        StickyHeaderProvider provider = getProvider();
        int first = 0;
        for (int header = 0; header < provider.getHeaderCount() && first <= position; header++) {
            if (first == position) {
                return true;
            }
            first += provider.getHeaderItemCount(header);
        }
        return false;
    }

    /**
     * The header's view, bound and measured to the list's width.
     */
    public View getHeaderView(int header) {
        StickyHeaderProvider provider = getProvider();
        long id = provider.getHeaderId(header);
        View view = this.headerViews.get(id);
        if (view == null) {
            RecyclerView.ViewHolder holder = provider.onCreateHeaderViewHolder(this);
            provider.onBindHeaderViewHolder(holder, header);
            view = holder.itemView;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            this.headerViews.put(id, view);
        }
        return view;
    }

    public class HeaderDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != NO_POSITION && getAdapter() != null && isFirstInSection(position)) {
                outRect.top = getHeaderView(getHeaderForPosition(position)).getHeight();
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
            if (getAdapter() == null) {
                return;
            }
            int stickyTop = 0;
            int stickyHeader = -1;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == NO_POSITION) {
                    continue;
                }
                int header = getHeaderForPosition(position);
                if (header < 0) {
                    continue;
                }
                View headerView = getHeaderView(header);
                if (i == 0) {
                    // The top item's header sticks, pushed up by the next section's header.
                    stickyHeader = header;
                    stickyTop = 0;
                } else if (isFirstInSection(position)) {
                    int top = child.getTop() - headerView.getHeight();
                    drawHeader(canvas, headerView, top);
                    if (stickyHeader >= 0 && top < getHeaderView(stickyHeader).getHeight()) {
                        stickyTop = top - getHeaderView(stickyHeader).getHeight();
                    }
                }
            }
            if (stickyHeader >= 0) {
                drawHeader(canvas, getHeaderView(stickyHeader), stickyTop);
            }
        }

        private void drawHeader(Canvas canvas, View headerView, int top) {
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            headerView.draw(canvas);
            canvas.restore();
        }
    }
}
