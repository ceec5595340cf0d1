/*
 * Frame layout that shows and hides itself by animating its layout height, going to GONE when it
 * reaches zero and to VISIBLE when an expansion starts. Subclasses supply the content view and
 * react to visibility and layout changes. expandTo turns a row count and a row height into a
 * target height capped by the space around the view. animateToHeight runs the animation and stores
 * the target, so a repeated request for the same height is ignored. An optional anchor view sets
 * the content width, which is resynced after configuration changes.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class ExpandableFrameLayout extends FrameLayout {
    /**
     * Optional view whose width the content view copies; while it is null, width syncing and
     * configuration handling are skipped.
     */
    public View anchorView;
    /**
     * Current height animation, cancelled before a new one starts so that two animations never
     * write the height at once.
     */
    public ValueAnimator heightAnimator;
    /**
     * Last requested height, starting at 0; animateToHeight returns early when it is asked for
     * this value again.
     */
    public int targetHeight;

    public ExpandableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs at animation start: if the view is not visible, it syncs the content width, makes the
     * view visible and notifies the subclass with true, in that order.
     */
    public static void showIfHidden(ExpandableFrameLayout layout) {
        if (!layout.isExpanded()) {
            layout.syncContentWidth();
            ((FrameLayout) layout).setVisibility(View.VISIBLE);
            layout.onVisibilityChanged(true);
        }
    }

    /**
     * Update step that copies the animator's current int value into the layout params height and
     * reapplies the params, so the layout changes on every frame.
     */
    public static void applyAnimatedHeight(ExpandableFrameLayout layout, ValueAnimator animator) {
        int intValue = (Integer) animator.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((FrameLayout) layout).getLayoutParams();
        layoutParams.height = intValue;
        ((FrameLayout) layout).setLayoutParams(layoutParams);
    }

    /**
     * Collapses only a visible view; a hidden view is left as it is.
     */
    public void collapse() {
        if (isExpanded()) {
            animateToHeight(0);
        }
    }

    public void animateToHeight(int target) {
        if (target == targetHeight) {
            return;
        }
        targetHeight = target;
        ValueAnimator running = this.heightAnimator;
        if (running != null) {
            running.cancel();
        }
        int height;
        // A hidden view starts from 0 instead of its stale measured height, so expansion grows
        // from nothing.
        if (isExpanded()) {
            height = ((FrameLayout) this).getHeight();
        } else {
            height = 0;
        }
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{height, target});
        this.heightAnimator = animator;
        animator.addUpdateListener(new HeightUpdateListener(this));
        this.heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator2) {
                // Pins the final height to the exact target; a target of 0 then sets the view to
                // GONE and notifies the subclass with false.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((FrameLayout) ExpandableFrameLayout.this)
                        .getLayoutParams();
                layoutParams.height = target;
                ((FrameLayout) ExpandableFrameLayout.this).setLayoutParams(layoutParams);
                if (target == 0) {
                    ((FrameLayout) ExpandableFrameLayout.this).setVisibility(View.GONE);
                    ExpandableFrameLayout.this.onVisibilityChanged(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                ExpandableFrameLayout.showIfHidden(ExpandableFrameLayout.this);
            }
        });
        // Every height change takes 250 ms, whatever the distance.
        this.heightAnimator.setDuration(250L);
        this.heightAnimator.start();
    }

    /**
     * Turns count rows of height unit into a target height; zero rows give a target of 0 and the
     * view collapses.
     */
    public void expandTo(int count, int unit) {
        if (count == 0) {
            unit = 0;
        } else {
            // android.R.attr.actionBarSize
            TypedArray typedArray = ((FrameLayout) this).getContext().getTheme().obtainStyledAttributes(new int[]{16843499});
            float dimension;
            try {
                // The TypedArray is recycled on both the failing path and the normal path.
                dimension = typedArray.getDimension(0, 0.0F);
            } catch (Throwable e) {
                typedArray.recycle();
                throw e;
            }
            int margin = (int) dimension;
            typedArray.recycle();
            Display defaultDisplay = ((WindowManager) ((FrameLayout) this).getContext().getSystemService("window"))
                    .getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int screenHeight = point.y;
            int[] screenLocation = new int[2];
            ((FrameLayout) this).getLocationOnScreen(screenLocation);
            int[] parentLocation = new int[2];
            ((View) ((FrameLayout) this).getParent().getParent()).getLocationOnScreen(parentLocation);
            int anchorTop = screenLocation[1];
            int height = ((FrameLayout) this).getHeight();
            int parentTop = parentLocation[1];
            double dHeight = unit;
            Double.isNaN(dHeight);
            Double.isNaN(dHeight);
            int reserved = (int) (0.6 * dHeight);
            int halfScreen = screenHeight / 2;
            Double.isNaN(dHeight);
            Double.isNaN(dHeight);
            // maxItems is the smaller of two limits, divided into whole rows: half the screen
            // minus the action bar size minus 1.25 rows, and the distance from the grandparent's
            // top to this view's bottom minus 0.6 rows. For example, with screen 1920, action bar
            // 168, row 100, view top 1200, height 0 and grandparent top 0: min(960-168-125,
            // 1200-60) / 100 = 667 / 100 = 6.
            int maxItems = Math.min(halfScreen - margin - (int) (1.25 * dHeight), height + anchorTop - parentTop - reserved) / unit;
            // When the rows do not fit, show as many as fit plus half a row
            if (count > maxItems) {
                Double.isNaN(dHeight);
                Double.isNaN(dHeight);
                // With 10 rows, maxItems 6 and row height 100, the target is 6*100 + 50 = 650.
                unit = maxItems * unit + (int) (dHeight * 0.5);
            } else if (count <= 0 || maxItems != 0) {
                // All the rows fit, so 4 rows of 100 give a target of 400.
                unit *= count;
            }
        }
        // A zero target goes through collapse, which does nothing when the view is already hidden.
        if (unit == 0) {
            collapse();
        } else {
            animateToHeight(unit);
        }
    }

    public abstract void onVisibilityChanged(boolean visible);

    /**
     * Only VISIBLE (0) counts as expanded; INVISIBLE and GONE both count as collapsed.
     */
    public boolean isExpanded() {
        boolean z;
        if (((FrameLayout) this).getVisibility() == 0) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Copies the anchor's current width into the content view's layout params; does nothing when
     * there is no anchor.
     */
    public final void syncContentWidth() {
        if (anchorView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getContentView().getLayoutParams();
        layoutParams.width = anchorView.getWidth();
        getContentView().setLayoutParams(layoutParams);
    }

    public abstract void onLayoutSettled();

    public abstract View getContentView();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (anchorView == null) {
            return;
        }
        // Only a visible view waits for the next global layout, so that the anchor's new width has
        // been measured; the listener then removes itself and runs only once.
        if (isExpanded()) {
            ((FrameLayout) this).getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    ExpandableFrameLayout.this.syncContentWidth();
                    ExpandableFrameLayout.this.onLayoutSettled();
                    // Devices below API 16 use the older name of the removal method.
                    if (Build.VERSION.SDK_INT < 16) {
                        ((FrameLayout) ExpandableFrameLayout.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        ((FrameLayout) ExpandableFrameLayout.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Syncs the width at once, which gives the anchor's width as of now, which is 0 if the anchor
     * is not yet laid out.
     */
    public void setAnchorWidthView(View anchorView) {
        this.anchorView = anchorView;
        syncContentWidth();
    }
}
