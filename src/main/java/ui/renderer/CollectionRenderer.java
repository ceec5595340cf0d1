/*
 * Shows a collection model's children in a scrolling list. bind turns the model's direction into a
 * list orientation and builds an adapter and spacing decoration once per attached adapter. It then
 * replays the model's recorded insertions, removals and dirty children as adapter notifications.
 * The adapter wraps each child view in a one-child item layout, renders children through the
 * context, and sends appear and disappear actions through a main-thread handler. unbind saves the
 * scroll state into the model, detaches the adapter and recycles any child that still holds a
 * view.
 */
package ui.renderer;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.external.base.common.internal.values.ValueFactory;
import garvoria.core.AppSettings;
import app.ui.garvoria.render.model.GarvoriaModel;
import app.ui.garvoria.render.model.ChildList;
import garvoria.core.components.CollectionModel;
import app.ui.garvoria.render.model.Component;
import app.ui.garvoria.render.model.ItemStyle;
import app.ui.garvoria.render.model.Style;
import app.ui.garvoria.render.widget.ListConfig;
import app.ui.garvoria.render.widget.RecyclerHostView;
import app.ui.garvoria.render.widget.ScrollMode;
import app.ui.garvoria.render.widget.StyledLayout;
import app.ui.garvoria.render.widget.list.AdapterListener;
import ui.action.ActionArgs;
import ui.action.ActionDispatcher;
import ui.action.ActionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectionRenderer extends BaseRenderer {
    /**
     * The shared instance; like any new instance, it takes its own type id from the base
     * constructor.
     */
    public static final CollectionRenderer INSTANCE = new CollectionRenderer();
    // Payload passed with change notifications for children that need a partial rebind.
    public final Object updatePayload = new Object();

    public CollectionRenderer() {
    }

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        RecyclerHostView recyclerHostView = new RecyclerHostView(garvoriaContext.context);
        recyclerHostView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return recyclerHostView;
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        RecyclerHostView styledLayout = (RecyclerHostView) view;
        CollectionModel collectionModel = (CollectionModel) garvoriaModel;
        RecyclerView recyclerView = styledLayout.getRecyclerView();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Layout settings are applied only when the model reports changed properties; recycle sets
        // that flag, so a pooled view always gets them on its next bind.
        if (collectionModel.propsChanged) {
            // 0 = horizontal ("row"), 1 = vertical ("column", the default)
            int orientation;
            String str = collectionModel.direction;
            if (str != null) {
                int i = -1;
                orientation = 1;
                int hashCode = str.hashCode();
                // The hash comparison only narrows the choice and the equals check decides, so
                // only exactly "row" or "column" match; any other non-null value throws.
                if (hashCode != -1354837162) {
                    if (hashCode == 113114 && str.equals("row")) {
                        i = 0;
                    }
                } else if (str.equals("column")) {
                    i = 1;
                }
                if (i == 0) {
                    orientation = 0;
                } else if (i != 1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("unknown collection direction ");
                    stringBuilder.append(collectionModel.direction);
                    throw new IllegalStateException(stringBuilder.toString());
                }
                ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(orientation);
            } else {
                // A missing direction means vertical.
                orientation = 1;
                ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(orientation);
            }
            // An adapter exists here only from an earlier bind of this view, because unbind sets
            // it to null. Building the decoration in this branch keeps exactly one decoration per
            // adapter. Both keep the orientation they were built with.
            if (adapter == null) {
                adapter = new CollectionAdapter(garvoriaContext, collectionModel, orientation);
                recyclerView.setAdapter(adapter);
                collectionModel.itemDecoration = new SpacingDecoration(collectionModel, orientation, null);
                recyclerView.addItemDecoration(collectionModel.itemDecoration);
                // Restores the scroll position that unbind saved when this model was last shown,
                // for example after the list was recycled and rendered again.
                if (collectionModel.layoutState != null) {
                    recyclerView.getLayoutManager().onRestoreInstanceState(collectionModel.layoutState);
                }
            }
            if (collectionModel.retainItemViews) {
                styledLayout.enableItemRetention();
            } else {
                styledLayout.disableItemRetention();
            }
            // Any scroll mode other than NONE installs a list config; its callback is created only
            // when the model has an action for it.
            if (collectionModel.scrollMode == ScrollMode.NONE) {
                styledLayout.clearListConfig();
            } else {
                styledLayout.setListConfig(new ListConfig(collectionModel.scrollMode, collectionModel.scrollConfig, collectionModel.scrollModeAction != null ? new CollectionListCallback(this, garvoriaContext, collectionModel) : null));
            }
        }
        int i;
        // Replays the recorded child operations in order with their recorded indices, so the
        // adapter stays in step with the live children list. Type ordinal 0 is an insert and 1 a
        // removal; other types send no notification.
        if (collectionModel.childrenChanged) {
            List operations = collectionModel.children.getOperations();
            for (i = 0; i < operations.size(); i++) {
                ChildList.ChildOperation childOperation = (ChildList.ChildOperation) operations.get(i);
                int i2 = childOperation.index;
                int ordinal = childOperation.type.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        adapter.notifyItemRemoved(i2);
                    }
                } else {
                    adapter.notifyItemInserted(i2);
                }
            }
        }
        // Dirty children are rebound in place, because the payload makes onBindViewHolder call
        // bindItem without a full bind. With children a, b and c and only b dirty, just position 1
        // is notified.
        if (collectionModel.childrenDirty) {
            List list = collectionModel.children.components;
            for (int i3 = 0; i3 < list.size(); i3++) {
                if (((Component) list.get(i3)).isDirty()) {
                    adapter.notifyItemChanged(i3, this.updatePayload);
                }
            }
        }
        // Any earlier listener is removed first, so repeated binds leave a single scroll listener
        // on the view.
        if (collectionModel.onScrollAction != null) {
            RecyclerView.OnScrollListener onScrollListener = collectionModel.scrollListener;
            if (onScrollListener != null) {
                recyclerView.removeOnScrollListener(onScrollListener);
            }
            collectionModel.scrollListener = new CollectionScrollListener(this, collectionModel, garvoriaContext);
            recyclerView.addOnScrollListener(collectionModel.scrollListener);
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        RecyclerHostView styledLayout = (RecyclerHostView) view;
        CollectionModel collectionModel = (CollectionModel) garvoriaModel;
        RecyclerView recyclerView = styledLayout.getRecyclerView();
        // Saves the scroll state before the adapter is detached, so that bind can restore it
        // later.
        collectionModel.layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.setAdapter(null);
        // Removes the decoration added with the adapter, so the next bind, which builds a new
        // adapter, does not stack decorations.
        recyclerView.removeItemDecoration(collectionModel.itemDecoration);
        recyclerView.clearOnScrollListeners();
        styledLayout.disableItemRetention();
        styledLayout.clearListConfig();
        // Children whose view is still attached are handed back to the context, so their views
        // return to the pools.
        for (int i = 0; i < collectionModel.children.components.size(); i++) {
            if (collectionModel.children.components.get(i).getView() != null) {
                garvoriaContext.recycle(collectionModel.children.components.get(i));
            }
        }
        collectionModel.onUnbound();
        collectionModel.scrollListener = null;
    }

    /**
     * Adds space around items along the list axis: leading space before the first item, item
     * spacing after every item but the last, and trailing space after the last. Vertical lists use
     * top and bottom, horizontal ones left and right.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        public final CollectionModel model;
        public final int orientation;

        public SpacingDecoration(CollectionModel model, int orientation, CollectionListCallback callback) {
            this.model = model;
            this.orientation = orientation;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With three vertical items and leading 8, item 4 and trailing 12, position 0 gets top
            // 8 and bottom 4, position 1 bottom 4 and position 2 bottom 12. A single item gets
            // both leading and trailing space. Spacing values are truncated to whole pixels.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                if (orientation == 1) {
                    outRect.top = (int) model.leadingSpacing;
                } else {
                    outRect.left = (int) model.leadingSpacing;
                }
            }
            if (position < parent.getAdapter().getItemCount() - 1) {
                if (orientation == 1) {
                    outRect.bottom = (int) model.itemSpacing;
                } else {
                    outRect.right = (int) model.itemSpacing;
                }
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                if (orientation == 1) {
                    outRect.bottom = (int) model.trailingSpacing;
                } else {
                    outRect.right = (int) model.trailingSpacing;
                }
            }
        }
    }

    /**
     * Remembers which child component the holder shows, so onViewRecycled can recycle that
     * component.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public Component component;

        public ItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adapts the model's children to item views; each item is a StyledLayout that holds at most
     * one child view, at index 0.
     */
    public static class CollectionAdapter extends RecyclerView.Adapter implements AdapterListener {
        public final GarvoriaContext garvoriaContext;
        public final CollectionModel model;
        public final int orientation;
        public final List<Component> items;
        public final Handler handler;

        public CollectionAdapter(GarvoriaContext garvoriaContext, CollectionModel model, int orientation) {
            this.garvoriaContext = garvoriaContext;
            this.model = model;
            this.orientation = orientation;
            // Holds the model's own children list, not a copy, so the item count follows the model
            // and bind must notify each change.
            items = this.model.children.components;
            // Actions are posted to the main thread, so dispatch runs after the attach or detach
            // callback has returned.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    ActionEvent event = (ActionEvent) message.obj;
                    ActionDispatcher dispatcher = CollectionAdapter.this.garvoriaContext.runtime.dispatcher;
                    ArrayList list = new ArrayList<>();
                    CollectionModel model = CollectionAdapter.this.model;
                    // The list was just created empty, so the model becomes the single argument of
                    // the dispatched event.
                    if (list.size() == 0) {
                        list.add(ValueFactory.of(model));
                        dispatcher.dispatch(event, new ActionArgs(list));
                        return;
                    }
                    throw new IllegalArgumentException("arguments have to be continuous");
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindHolder((ItemViewHolder) holder, position, payloads);
        }

        public void bindHolder(ItemViewHolder holder, int position, List<Object> payloads) {
            // The holder records its component before binding, so a later recycle finds it.
            holder.component = items.get(position);
            // Without payloads the child view is created and attached; otherwise it is rebound in place.
            bindItem((StyledLayout) holder.itemView, holder.component, payloads.isEmpty());
        }

        public void unbindItem(StyledLayout layout, Component component) {
            // An empty layout means bindItem already moved its child to another item while
            // retaining views, so that component is still in use and must not be recycled here.
            if (layout.getChildCount() != 0) {
                garvoriaContext.recycle(component);
                layout.removeViewAt(0);
                layout.resetStyle();
            }
        }

        public void bindItem(StyledLayout layout, Component component, boolean fullBind) {
            // With retained item views, a child's view may still sit in another item layout; it is
            // detached from there first, because a view can have only one parent.
            if (model.retainItemViews && component.getView() != null && component.getView().getParent() != null && component.getView().getParent() != layout) {
                StyledLayout parent = (StyledLayout) component.getView().getParent();
                parent.removeViewAt(0);
                parent.resetStyle();
            }
            if (fullBind) {
                // A full bind renders the child, stretches it over the item layout and takes the
                // item style from the model tagged on the view; a style of any other type clears
                // the item style.
                View view = garvoriaContext.render(component);
                view.setLayoutParams(new StyledLayout.LayoutParams(-1, -1));
                layout.addView(view);
                Style style = ((GarvoriaModel) view.getTag(2131296446)).style;
                ItemStyle itemStyle = null;
                if (style instanceof ItemStyle) {
                    itemStyle = (ItemStyle) style;
                }
                layout.setItemStyle(orientation, itemStyle);
            } else {
                // A partial bind rebinds the existing view in place, so the component must still
                // have one.
                if (component.getView() == null) {
                    throw new IllegalStateException("component doesn't have view attached!");
                }
                garvoriaContext.render(component);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup layout = new StyledLayout(parent.getContext());
            if (orientation == 1) {
                layout.setLayoutParams(new StyledLayout.LayoutParams(-1, -2));
            } else {
                layout.setLayoutParams(new StyledLayout.LayoutParams(-2, -1));
            }
            layout.setImportantForAccessibility(2);
            return new ItemViewHolder(layout);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            ItemStyle style = ((StyledLayout) ((ItemViewHolder) holder).itemView).getStyle();
            // bindItem set this style on the item layout; nothing is sent while the app settings
            // suppress actions.
            if (style != null && style.appearAction != null && !AppSettings.getInstance().flags.suppressActions) {
                Handler handler = this.handler;
                handler.sendMessage(handler.obtainMessage(0, style.appearAction));
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            ItemStyle style = ((StyledLayout) ((ItemViewHolder) holder).itemView).getStyle();
            if (style != null && style.disappearAction != null && !AppSettings.getInstance().flags.suppressActions) {
                Handler handler = this.handler;
                handler.sendMessage(handler.obtainMessage(0, style.disappearAction));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ItemViewHolder) holder, position, Collections.EMPTY_LIST);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            super.onViewRecycled(itemViewHolder);
            // Returns the child's view to the pools and clears the item layout for its next
            // position.
            unbindItem((StyledLayout) itemViewHolder.itemView, itemViewHolder.component);
        }

        /**
         * Reports whether the child at a position has an ItemStyle marked pinned; any other style,
         * including none, counts as not pinned.
         */
        public boolean isPinned(int position) {
            Style style = ((GarvoriaModel) items.get(position)).style;
            boolean pinned;
            if (style instanceof ItemStyle) {
                pinned = ((ItemStyle) style).pinned;
            } else {
                pinned = false;
            }
            return pinned;
        }
    }
}
