package com.lanvedor.gallerypicker;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedor.R;

import app.ui.media.MediaCursorSource;
import app.ui.media.MediaItem;
import app.ui.media.MediaItemView;
import app.ui.media.MediaRow;
import app.ui.media.MessageStore;
import app.util.AsyncTaskRunner;

import java.lang.ref.WeakReference;

/**
 * A grid of media items read from a source that the subclass makes. The source is made off the
 * main thread, the items' pictures too; taps and long presses go to the subclass.
 */
public abstract class MediaGalleryFragmentBase extends Fragment {
    public static final int COLUMNS = 4;

    /**
     * Makes the grid's source; called off the main thread.
     */
    public interface MediaSourceProvider {
        MediaCursorSource createMediaSource(boolean flag);
    }

    public RecyclerView recyclerView;
    public MediaAdapter adapter;
    public MediaCursorSource mediaSource;
    public MediaSourceProvider mediaSourceProvider;
    public LoadMediaTask loadTask;
    public final MessageStore thumbnails = new MessageStore();
    public final ContentObserver sourceObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public abstract MediaItemView createItemView();

    public abstract MediaSourceProvider createMediaSourceProvider();

    public abstract boolean isSelectionActive();

    public abstract boolean isItemSelected(int position);

    public abstract void onItemClick(MediaRow row, MediaItemView itemView);

    public abstract boolean onItemLongClick(MediaRow row, MediaItemView itemView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_gallery_fragment, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.media_gallery_grid);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        this.adapter = new MediaAdapter();
        this.recyclerView.setAdapter(this.adapter);
        ((RecyclerFastScroller) view.findViewById(2131298074)).setRecyclerView(this.recyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.mediaSourceProvider = createMediaSourceProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.mediaSource != null) {
            this.mediaSource.unregisterContentObserver(this.sourceObserver);
            this.mediaSource.close();
            this.mediaSource = null;
        }
    }

    public ContentResolver getResolver() {
        return requireActivity().getContentResolver();
    }

    /**
     * Makes the source anew off the main thread and shows it once made; the source shown until
     * then is closed. flag goes to the provider. clear empties the grid at once instead of
     * showing the old items while the new ones load.
     */
    public void loadMedia(boolean flag, boolean clear) {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        if (clear) {
            setMediaSource(null);
        }
        this.loadTask = new LoadMediaTask(this, flag);
        AsyncTaskRunner.getInstance().execute(this.loadTask);
    }

    /**
     * Shows the source, with the empty note when it has no items.
     */
    public void setMediaSource(MediaCursorSource source) {
        if (this.mediaSource != null) {
            this.mediaSource.unregisterContentObserver(this.sourceObserver);
            this.mediaSource.close();
        }
        this.mediaSource = source;
        if (source != null) {
            source.registerContentObserver(this.sourceObserver);
        }
        this.adapter.notifyDataSetChanged();
        View view = getView();
        if (view != null) {
            view.findViewById(2131297612).setVisibility(source != null && source.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public static class LoadMediaTask extends AsyncTask<Void, Void, MediaCursorSource> {
        public final WeakReference<MediaGalleryFragmentBase> fragmentRef;
        public final MediaSourceProvider provider;
        public final boolean flag;

        public LoadMediaTask(MediaGalleryFragmentBase fragment, boolean flag) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.provider = fragment.mediaSourceProvider;
            this.flag = flag;
        }

        @Override
        protected MediaCursorSource doInBackground(Void... params) {
            MediaCursorSource source = this.provider.createMediaSource(this.flag);
            // Counting runs the query here rather than on the main thread.
            source.getCount();
            return source;
        }

        @Override
        protected void onCancelled(MediaCursorSource source) {
            if (source != null) {
                source.close();
            }
        }

        @Override
        protected void onPostExecute(MediaCursorSource source) {
            MediaGalleryFragmentBase fragment = this.fragmentRef.get();
            if (fragment == null || fragment.adapter == null) {
                source.close();
                return;
            }
            fragment.loadTask = null;
            fragment.setMediaSource(source);
        }
    }

    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ItemHolder> {
        public class ItemHolder extends RecyclerView.ViewHolder {
            public final MediaItemView itemView;

            public ItemHolder(MediaItemView itemView) {
                super(itemView);
                this.itemView = itemView;
                itemView.setOnClickListener(v -> {
                    if (this.itemView.item != null) {
                        onItemClick(this.itemView.item, this.itemView);
                    }
                });
                itemView.setOnLongClickListener(v -> this.itemView.item != null && onItemLongClick(this.itemView.item, this.itemView));
            }
        }

        @Override
        public int getItemCount() {
            return mediaSource == null ? 0 : mediaSource.getCount();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MediaItemView view = createItemView();
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            final MediaItemView view = holder.itemView;
            final MediaItem item = mediaSource.getItem(position);
            view.setItem(item);
            view.setChecked(isSelectionActive() && isItemSelected(position));
            if (item == null) {
                return;
            }
            final int size = Math.max(1, recyclerView.getWidth() / COLUMNS);
            thumbnails.loadThumbnail(new MessageStore.ThumbnailLoader() {
                @Override
                public String getTag() {
                    return item.getType() + ":" + item.getFilePath() + ":" + item.getTimestamp() + ":" + size;
                }

                @Override
                public Bitmap run() {
                    return item.getThumbnail(size);
                }
            }, new MessageStore.ThumbnailCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoaded(Bitmap bitmap, boolean fromCache) {
                    if (view.item == item) {
                        view.setThumbnail(bitmap);
                    }
                }
            });
        }
    }
}
