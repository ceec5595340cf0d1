/*
 * Feeds a RecyclerView of filter previews: position 0 shows the preview fragment's source bitmap
 * as is, and every later position shows a thumbnail of that bitmap with one filter drawn in. Three
 * parallel arrays, indexed by position minus one, hold each filter's bitmap, whether it must be
 * redrawn, and whether ImageManager reported it loaded. refresh asks ImageManager to load the
 * filters, and FilterLoadCallback later writes thumbnailLoaded. bindHolder reads those flags to
 * either start a ThumbnailTask on the fragment's executor or show a loading or retry label. Clicks
 * go through FilterViewHolder to PreviewFragment.selectItem along with SelectItemRunnable and
 * DeselectItemRunnable.
 */
package d.g.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BannerInflater;
import app.core.media.ImageManager;
import app.locale.AppResources;

import com.lanvedor.R;
import com.lanvedor.SelectionCheckView;
import com.lanvedor.filter.FilterUtils;
import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;

public class FilterAdapter extends RecyclerView.Adapter {
    public final AppResources stringResolver = AppResources.getInstance();
    public final Context context;
    /**
     * Scale factors for the selected item's selectionFrame, read by bindHolder and
     * selectAndScroll; each divides a thumbnail dimension resource by a preview size, so
     * previewWidth and previewHeight must be nonzero when the adapter is built.
     */
    public final float thumbnailHeightScale;
    public final float thumbnailWidthScale;
    public final PreviewFragment previewFragment;
    public final ImageManager imageManager = ImageManager.getInstance();
    public final Drawable placeholderDrawable;
    /**
     * A slot stays null until ThumbnailTask creates that filter's bitmap, and onClick ignores
     * positions whose slot is still null.
     */
    public Bitmap[] thumbnails;
    /**
     * True means the slot's existing bitmap must have its filter drawn again on the next bind;
     * ThumbnailTask clears it once drawing succeeds.
     */
    public boolean[] thumbnailLoading;
    /**
     * Written by FilterLoadCallback.applyThumbnails and cleared by the failure paths; bindHolder
     * starts a ThumbnailTask for a filter only while its flag is true.
     */
    public boolean[] thumbnailLoaded;
    /**
     * True from refresh until FilterLoadCallback handles the result or failure; while it is true,
     * unloaded filters show the loading label instead of the retry label.
     */
    public boolean loadingInProgress = false;

    public FilterAdapter(Context context, PreviewFragment previewFragment) {
        this.context = context;
        this.previewFragment = previewFragment;
        this.thumbnailWidthScale = context.getResources().getDimension(R.dimen.filter_thumbnail_width) / previewFragment.previewHeight;
        this.thumbnailHeightScale = context.getResources().getDimension(R.dimen.filter_thumbnail_height) / previewFragment.previewWidth;
        this.placeholderDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.filter_thumbnail_background));
        // -1 because position 0 shows the original image
        int itemCount = FilterUtils.getFilterCount() - 1;
        this.thumbnails = new Bitmap[itemCount];
        this.thumbnailLoading = new boolean[itemCount];
        this.thumbnailLoaded = new boolean[itemCount];
        // The constructor starts the first load itself with argument 0; RetryClickListener and the
        // expanded sheet pass 1.
        this.refresh(0);
    }

    /**
     * Recycles and nulls every non-null thumbnail off the UI thread. It writes into the array it
     * was given, so passing the adapter's thumbnails array empties the adapter's own slots.
     */
    static class ClearBitmapsTask extends AsyncTask<Void, Void, Void> {
        public Bitmap[] thumbnails;

        public ClearBitmapsTask(Bitmap[] bitmapArr) {
            this.thumbnails = bitmapArr;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            int i = 0;
            while (i < this.thumbnails.length) {
                if (this.thumbnails[i] != null) {
                    this.thumbnails[i].recycle();
                    this.thumbnails[i] = null;
                }
                i++;
            }
            return null;
        }
    }

    /**
     * Produces the bitmap for one item in the background and binds it to the holder afterwards. It
     * shares the adapter's arrays by reference, so its writes change the adapter's state; the
     * context is held weakly, and binding is skipped once it is gone.
     */
    private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        public WeakReference<Context> contextRef;
        public PreviewFragment previewFragment;
        public AppResources stringResolver;
        public int position;
        public FilterAdapter adapter;
        public Bitmap[] thumbnails;
        public FilterViewHolder holder;
        public boolean[] thumbnailLoading;
        public boolean[] thumbnailLoaded;

        public ThumbnailTask(Context context, PreviewFragment previewFragment, AppResources stringResolver, FilterAdapter adapter, int position, Bitmap[] thumbnails, boolean[] thumbnailLoading, boolean[] thumbnailLoaded, FilterViewHolder holder) {
            this.contextRef = new WeakReference<>(context);
            this.previewFragment = previewFragment;
            this.stringResolver = stringResolver;
            this.adapter = adapter;
            this.position = position;
            this.thumbnails = thumbnails;
            this.thumbnailLoading = thumbnailLoading;
            this.thumbnailLoaded = thumbnailLoaded;
            this.holder = holder;
        }

        @Override
        public Bitmap doInBackground(Void... voidArr) {
            Bitmap bitmap;

            // position 0 shows the original image
            if (this.position == 0) {
                bitmap = this.previewFragment.sourceBitmap;
            } else if (this.thumbnails[this.position - 1] != null) {
                // if the thumbnail exists but is still flagged, draw the filter into it again
                if (this.thumbnailLoading[this.position - 1]) {
                    // applyFilter's result is stored negated, so a failed redraw stays flagged and
                    // is tried again on the next bind of this position.
                    this.thumbnailLoading[this.position - 1] = !FilterUtils.applyFilter(this.previewFragment.sourceBitmap, this.thumbnails[this.position - 1], this.position);
                }
                bitmap = this.thumbnails[this.position - 1];
            } else {
                // A bitmap is created only when the slot is empty; after that the same bitmap is
                // reused and redrawn in place.
                bitmap = FilterUtils.createFilteredBitmap(this.previewFragment.sourceBitmap, this.position, true);
                // keep a created thumbnail, log a failed one
                if (bitmap != null) {
                    this.thumbnails[this.position - 1] = bitmap;
                    this.thumbnailLoading[this.position - 1] = false;
                } else {
                    Log.e("FilterPreviewAdapter/onBindViewHolder/onPostExecute/failed to create thumbnail");
                    bitmap = null;
                }
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            Context context = this.contextRef.get();
            // The result is shown only if the context still exists, the fragment still has a
            // source bitmap, and the bitmap has not been recycled, for example by
            // ClearBitmapsTask, while the task ran.
            if (context != null && this.previewFragment.sourceBitmap != null && bitmap != null && !bitmap.isRecycled()) {
                this.holder.thumbnailView.setBackgroundResource(0);
                this.holder.thumbnailView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                this.holder.nameLabel.setText(stringResolver.getString(FilterUtils.getFilterNameRes(this.position)));
                this.holder.root.setOnClickListener(this.holder);
            } else if (bitmap == null && this.position != 0) {
                // A null result for a filter position clears its loaded flag and rebinds it, so
                // bindHolder shows the loading or failed label instead of starting another task.
                this.thumbnailLoaded[this.position - 1] = false;
                if (this.adapter != null) {
                    this.adapter.notifyItemChanged(this.position);
                }
            }
            // Releases the task's references to the fragment, adapter, holder and arrays once it
            // has finished.
            this.previewFragment = null;
            this.adapter = null;
            this.holder = null;
            this.thumbnailLoading = null;
            this.thumbnails = null;
        }
    }

    /**
     * First resets the holder to a placeholder, then takes one of four paths. Position 0 or a
     * loaded filter starts a ThumbnailTask that fills in the image later. An unloaded filter shows
     * the loading label while a load is in progress, and otherwise the failed label with a retry
     * listener. With no source bitmap, only the placeholder is set.
     */
    public void bindHolder(FilterViewHolder filterViewHolder, int i) {
        boolean z = i == this.previewFragment.selectedPosition;
        float heightScale = 1.0f;
        // Only the selected position gets the scaled frame; the others are set back to 1.0 so a
        // recycled holder does not keep an earlier selection's scale.
        float widthScale = z ? this.thumbnailHeightScale : 1.0f;
        if (z) {
            heightScale = this.thumbnailWidthScale;
        }
        filterViewHolder.selectionCheck.setChecked(z, false);
        filterViewHolder.selectionFrame.setScaleX(widthScale);
        filterViewHolder.selectionFrame.setScaleY(heightScale);
        // The pivot sits at the bottom centre, e.g. a previewWidth of 200 and a previewHeight of
        // 300 give a pivot of (100, 300), so scaling keeps the frame's bottom edge in place.
        filterViewHolder.selectionFrame.setPivotX(this.previewFragment.previewWidth / 2.0f);
        filterViewHolder.selectionFrame.setPivotY((float) this.previewFragment.previewHeight);
        filterViewHolder.nameLabel.setText(this.stringResolver.getString(FilterUtils.getFilterNameRes(i)));
        // Drops the image left from this recycled holder's previous binding; the task sets a new
        // one later.
        filterViewHolder.thumbnailView.setBackgroundDrawable(this.placeholderDrawable);
        filterViewHolder.thumbnailView.setImageDrawable(null);
        filterViewHolder.root.setOnClickListener(filterViewHolder);
        if (this.previewFragment.sourceBitmap != null) {
            if (i == 0) {
                new ThumbnailTask(this.context, this.previewFragment, this.stringResolver, this, i, this.thumbnails, this.thumbnailLoading, this.thumbnailLoaded, filterViewHolder).executeOnExecutor(this.previewFragment.executor, new Void[0]);
            } else if (this.thumbnailLoaded[i - 1]) {
                new ThumbnailTask(this.context, this.previewFragment, this.stringResolver, this, i, this.thumbnails, this.thumbnailLoading, this.thumbnailLoaded, filterViewHolder).executeOnExecutor(this.previewFragment.executor, new Void[0]);
            } else if (this.loadingInProgress) {
                filterViewHolder.nameLabel.setText(this.stringResolver.getString(R.string.filter_loading));
                filterViewHolder.thumbnailView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.text_selected_dark));
                filterViewHolder.root.setOnClickListener(null);
                filterViewHolder.thumbnailView.setClickable(false);
            } else {
                filterViewHolder.nameLabel.setText(this.stringResolver.getString(R.string.filter_failed_to_load));
                filterViewHolder.thumbnailView.setClickable(true);
                // Retry runs refresh(1) and then rebinds every item.
                filterViewHolder.root.setOnClickListener(new RetryClickListener(this));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes position 0, so it is one more than the length of the flag arrays.
        return FilterUtils.getFilterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterViewHolder(BannerInflater.inflate(this.previewFragment.layoutContext, LayoutInflater.from(viewGroup.getContext()), R.layout.filter_preview, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder xVar, int i) {
        bindHolder((FilterViewHolder) xVar, i);
    }

    /**
     * Sets loadingInProgress before calling notifyItemChanged on each unloaded index, then passes i through to
     * loadFilters.
     */
    public void refresh(int i) {
        // Set before the notifications, so the rebinds they cause show the loading label for
        // unloaded filters.
        this.loadingInProgress = true;

        for (int i2 = 0; i2 < this.thumbnailLoaded.length; i2++) {
            if (!this.thumbnailLoaded[i2]) {
                // The adapter position is the array index plus one.
                this.notifyItemChanged(i2 + 1);
            }
        }
        // Each call makes a new FilterLoadCallback; the outcome arrives later through its
        // onSuccess or onFailure.
        this.imageManager.loadFilters(i, new FilterLoadCallback(this));
    }

    /**
     * An inner class, so it reaches the enclosing adapter's arrays and fragment; the holder is
     * also its root view's click listener.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View root;
        public final View selectionFrame;
        public final ImageView thumbnailView;
        public final SelectionCheckView selectionCheck;
        public final TextView nameLabel;

        public FilterViewHolder(View view) {
            super(view);
            this.root = view;
            this.selectionFrame = view.findViewById(R.id.selection_frame);
            this.thumbnailView = view.findViewById(R.id.filter_thumbnail);
            this.selectionCheck = view.findViewById(R.id.check_mark);
            this.nameLabel = view.findViewById(R.id.filter_label);
            view.setOnClickListener(this);
        }

        /**
         * Moves the selection visuals from the fragment's current selectedPosition to i. The old
         * holder's check and frame are animated back when it is on screen, and otherwise its item
         * is rebound. The list then scrolls toward a neighbour of i: with a filter count of 10, i
         * = 3 scrolls to 2, i = 7 scrolls to 8, and i = 0, 5 or 9 scroll to i itself. The new
         * check view's scale, which SheetCallback.onSlide may have shrunk, is reset to 1.0 before
         * it is animated checked.
         */
        public static void selectAndScroll(FilterViewHolder holder, int i) {
            PreviewFragment previewFragment = holder.adapter().previewFragment;
            int i2 = previewFragment.selectedPosition;
            RecyclerView recyclerView = previewFragment.recyclerView;
            FilterViewHolder viewHolder = (FilterViewHolder) recyclerView.findViewHolderForAdapterPosition(i2);
            if (viewHolder != null) {
                viewHolder.selectionCheck.setChecked(false, true);
                viewHolder.selectionFrame.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
            } else {
                // No holder is on screen for the old position, so the item is rebound instead of
                // animated.
                holder.adapter().notifyItemChanged(i2);
            }
            int a = FilterUtils.getFilterCount();
            if (i > 0 && i < a / 2) {
                recyclerView.smoothScrollToPosition(i - 1);
            } else if (i <= a / 2 || i >= a - 1) {
                recyclerView.smoothScrollToPosition(i);
            } else {
                recyclerView.smoothScrollToPosition(i + 1);
            }
            ((FrameLayout) holder.selectionCheck).setScaleX(1.0f);
            ((FrameLayout) holder.selectionCheck).setScaleY(1.0f);
            holder.selectionCheck.setChecked(true, true);
            // Uses the same scale pair that bindHolder gives the selected item, animated over 100
            // ms.
            holder.selectionFrame.animate().scaleX(holder.adapter().thumbnailHeightScale).scaleY(holder.adapter().thumbnailWidthScale).setDuration(100).start();
        }

        @Override
        public void onClick(View view) {
            int i = getAdapterPosition();
            int i2 = FilterAdapter.this.previewFragment.selectedPosition;
            // Prevent selecting thumbnails that are not loaded yet
            if (i > 0 && FilterAdapter.this.thumbnails[i - 1] == null) {
                return;
            }
            // Nothing happens when the clicked position is already selected.
            if (i != i2) {
                this.adapter().previewFragment.selectItem(i, new SelectItemRunnable(this, i), new DeselectItemRunnable(this, i));
            }
        }

        /**
         * Gives the static selectAndScroll and the runnables access to the enclosing adapter.
         */
        FilterAdapter adapter() {
            return FilterAdapter.this;
        }
    }
}
