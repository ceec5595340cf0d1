/*
 * Global layout listener that calls updateLayout on its ListChatInfo after every layout pass, for
 * as long as it stays registered with a view tree observer.
 */
package app.ui;

import android.view.ViewTreeObserver;

import com.lanvedor.ListChatInfo;

public final class ListChatInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ListChatInfo activity;

    public ListChatInfoLayoutListener(ListChatInfo listChatInfo) {
        this.activity = listChatInfo;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.activity.updateLayout();
    }
}
