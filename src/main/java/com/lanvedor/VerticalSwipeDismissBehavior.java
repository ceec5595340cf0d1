package com.lanvedor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the view be dragged up or down and flung away: let go past dismissThreshold of its height,
 * or flung that way, it slides off and the listener hears that it was dismissed; else it slides
 * back. The listener hears how far it is dragged as it moves.
 */
public class VerticalSwipeDismissBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public interface OnDismissListener {
        void onDragStateChanged(int state);

        void onDismiss(View view);

        void onDragProgress(View view, float fraction);
    }

    public ViewDragHelper dragHelper;
    public OnDismissListener listener;
    public float dismissThreshold = 0.5f;
    public boolean swipeEnabled;
    public final float minFlingVelocity;

    public VerticalSwipeDismissBehavior(Context context) {
        super(context, null);
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!this.swipeEnabled) {
            return false;
        }
        if (this.dragHelper == null) {
            this.dragHelper = ViewDragHelper.create(parent, new DragCallback());
        }
        return this.dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (this.dragHelper == null) {
            return false;
        }
        this.dragHelper.processTouchEvent(event);
        return true;
    }

    public class DragCallback extends ViewDragHelper.Callback {
        public int originalTop;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled;
        }

        @Override
        public void onViewCaptured(View child, int pointerId) {
            this.originalTop = child.getTop();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (listener != null) {
                listener.onDragStateChanged(state);
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            if (listener != null && child.getHeight() > 0) {
                listener.onDragProgress(child, Math.min(1.0f, Math.abs(top - this.originalTop) / (float) child.getHeight()));
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int distance = child.getTop() - this.originalTop;
            boolean flung = Math.abs(yvel) > minFlingVelocity && distance != 0 && (yvel > 0) == (distance > 0);
            boolean dismiss = flung || Math.abs(distance) >= child.getHeight() * dismissThreshold;
            int target = this.originalTop;
            if (dismiss) {
                target += distance >= 0 ? child.getHeight() : -child.getHeight();
            }
            if (dragHelper.settleCapturedViewAt(child.getLeft(), target)) {
                ViewCompat.postOnAnimation(child, new SettleRunnable(child, dismiss));
            } else if (dismiss && listener != null) {
                listener.onDismiss(child);
            }
        }
    }

    public class SettleRunnable implements Runnable {
        public final View view;
        public final boolean dismiss;

        public SettleRunnable(View view, boolean dismiss) {
            this.view = view;
            this.dismiss = dismiss;
        }

        @Override
        public void run() {
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(this.view, this);
            } else if (this.dismiss && listener != null) {
                listener.onDismiss(this.view);
            }
        }
    }
}
