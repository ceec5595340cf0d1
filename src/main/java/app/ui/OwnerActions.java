/*
 * Popup that shows a row of emoji images, one per code-point group split from the given code
 * points. It reports the chosen group to mListener and then dismisses itself. A choice comes
 * either from a click, which OwnerClickListener routes to onEmojiClick, or from onTouch, which
 * presses the image under the finger and selects it on ACTION_UP. Both paths find the group by
 * index.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lanvedor.emoji.EmojiDescriptor;

import app.emoji.ChatAnalytics;
import app.emoji.MessageEvent;
import app.emoji.util.ArrayUtils;

public class OwnerActions extends PopupWindow {
    public OnEmojiSelectedListener mListener;

    /**
     * Scratch buffer reused by onTouch for screen coordinates, first for the touched view and then
     * for each child.
     */
    public int[] mLoc = new int[2];

    /**
     * The child currently shown as pressed, so the next touch event can release it.
     */
    public View mLastPressed;

    /**
     * Groups in display order; group i matches the tag and child position of the i-th image.
     */
    public final int[][] mGroups;

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(int[] codePoints);
    }

    public OwnerActions(ChatAnalytics gen, View context, int[] codePoints) {
        super(new LinearLayout(context.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout rootView = (LinearLayout) this.getContentView();

        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);

        int dim1 = context.getContext().getResources().getDimensionPixelSize(2131165477);
        int dim2 = context.getContext().getResources().getDimensionPixelSize(2131165476);
        // Equal padding on every side, shrinking the image area from dim1 to dim2. With dim1 48
        // and dim2 36, each side gets 6.
        int dim = (dim1 - dim2) / 2;

        this.mGroups = ArrayUtils.split(codePoints);

        for(int i = 0; i < this.mGroups.length; ++i) {
            int[] codes = this.mGroups[i];
            ImageView iv = new ImageView(context.getContext());
            iv.setLayoutParams(new LinearLayout.LayoutParams(dim1, dim1));
            iv.setPadding(dim, dim, dim, dim);
            iv.setImageDrawable(gen.getDrawable(context.getContext(), -1, new EmojiDescriptor.Sequence(codes)));
            iv.setTag(i);

            iv.setOnClickListener(new OwnerClickListener(this));

            iv.setBackgroundResource(2131231776);
            iv.setContentDescription(MessageEvent.getDescription(codes));
            rootView.addView(iv);
        }

        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setBackgroundDrawable(ContextCompat.getDrawable(context.getContext(), 2131231697));
        rootView.requestFocus();

        ViewParent parent = context.getParent();
        // Stops the anchor's parent from intercepting touch events, so the current gesture stays
        // with the anchor.
        parent.requestDisallowInterceptTouchEvent(true);
    }

    // Presses the child under the touch point and selects it when the finger is lifted.
    public void onTouch(View view, MotionEvent motionEvent) {
        int s1 = (int) motionEvent.getX();
        int s2 = (int) motionEvent.getY();

        ViewGroup group = (ViewGroup) this.getContentView();

        view.getLocationOnScreen(this.mLoc);

        // Converts the view-relative touch point to screen coordinates so it can be compared with
        // each child's screen position.
        int e1 = s1 + this.mLoc[0];
        int e2 = s2 + this.mLoc[1];

        int count = group.getChildCount();

        View current = this.mLastPressed;
        this.mLastPressed = null;

        View child = null;

        int i1 = 0;
        for(i1 = 0; i1 < count; ++i1) {
            child = group.getChildAt(i1);
            child.getLocationOnScreen(this.mLoc);

            // The bounds are strict, so a point exactly on a child's edge matches no child.
            if(this.mLoc[0] < e1 && this.mLoc[0] + child.getWidth() > e1 && this.mLoc[1] < e2 && this.mLoc[1] + child.getHeight() > e2) {
                child.setPressed(true);
                this.mLastPressed = child;
                break;
            }
        }

        // Releases the previous child only when the finger is now over a different child or over
        // none.
        if (current != null && current != mLastPressed) {
            current.setPressed(false);
        }

        // Lifting outside every child leaves the popup open.
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if(this.mLastPressed != null) {
                // mLastPressed is non-null only when the loop broke on a hit, so i1 is still that
                // child's index.
                int[] codePoints = this.mGroups[i1];
                if(mListener != null) {
                    mListener.onEmojiSelected(codePoints);
                }

                this.dismiss();
            }
        }
    }

    public static void onEmojiClick(OwnerActions actions, View view) {
        int[] codePoints = actions.mGroups[((Integer) view.getTag())];
        if (actions.mListener != null) {
            actions.mListener.onEmojiSelected(codePoints);
        }

        actions.dismiss();
    }
}
