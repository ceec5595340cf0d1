package garvoria.core.components;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.garvoria.render.model.ChildList;
import app.ui.garvoria.render.model.GarvoriaModel;
import app.ui.garvoria.render.widget.ScrollMode;

import ui.action.ActionEvent;

/**
 * A scrolling list of its children, in a "row" or a "column" (the default).
 */
public class CollectionModel extends GarvoriaModel {
    public String direction;
    public float itemSpacing;
    public float leadingSpacing;
    public float trailingSpacing;
    public ScrollMode scrollMode = ScrollMode.NONE;
    /**
     * Where a snapped item stops: a Gravity, START or CENTER.
     */
    public Integer scrollConfig;
    /**
     * Run with the collection and the position an item snapped to.
     */
    public ActionEvent scrollModeAction;
    /**
     * Run when the list has scrolled to where it can scroll no further in scrollCheckDirection
     * (1 towards the end, -1 towards the start).
     */
    public ActionEvent onScrollAction;
    public int scrollCheckDirection = 1;
    /**
     * Item views stay bound as they leave the screen, instead of going back to the pool.
     */
    public boolean retainItemViews;
    public RecyclerView.ItemDecoration itemDecoration;
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * The scroll position kept while the collection is not rendered.
     */
    public Parcelable layoutState;

    public CollectionModel() {
        children = new ChildList(this);
    }
}
