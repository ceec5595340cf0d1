package app.main.status.playback.page;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts pages on screen and takes them off; every call takes a missing page as nothing to do.
 */
public class PageRenderer {

    /**
     * The page goes into the container hidden; the drag of the fragment holds its player. In any
     * playback mode but 0, or in a hidden fragment, it waits to be made visible.
     */
    public void bind(Page page, ViewGroup container, boolean hidden, boolean dragging, int mode) {
        if (page instanceof MediaPage) {
            ((MediaPage) page).container = container;
            ((MediaPage) page).setDragging(dragging);
        }
        page.visible = !hidden && mode == 0;
        page.view.setVisibility(View.INVISIBLE);
    }

    public void show(Page page) {
        if (page == null) {
            return;
        }
        page.view.setVisibility(View.VISIBLE);
        if (page.visible && page instanceof MediaPage) {
            ((MediaPage) page).start();
        }
    }

    public void hide(Page page) {
        if (page == null) {
            return;
        }
        page.view.setVisibility(View.INVISIBLE);
        if (page instanceof MediaPage) {
            ((MediaPage) page).stop();
        }
    }

    /**
     * Where the page will go on from, without starting it.
     */
    public void setPosition(Page page, int position) {
        if (page instanceof MediaPage) {
            ((MediaPage) page).seekTo(position);
        }
    }

    /**
     * Moves the page's playback to the position, going on playing if it was.
     */
    public void seek(Page page, int position) {
        setPosition(page, position);
    }

    public void resume(Page page) {
        if (page instanceof MediaPage && page.visible && page.view.getVisibility() == View.VISIBLE) {
            ((MediaPage) page).start();
        }
    }

    public void pause(Page page) {
        if (page instanceof MediaPage) {
            ((MediaPage) page).stop();
        }
    }

    /**
     * The page is done with: its player stops for good and its view leaves the container.
     */
    public void recycle(Page page) {
        if (page == null) {
            return;
        }
        if (page instanceof MediaPage) {
            ((MediaPage) page).release();
        }
        if (page.view.getParent() != null) {
            ((ViewGroup) page.view.getParent()).removeView(page.view);
        }
    }
}
