package app.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.List;

/**
 * Lets accessibility services reach the links of a text view one by one: each link is a node
 * with its text and bounds, and clicking the node opens the link.
 */
public class AccessibilityHelper extends ExploreByTouchHelper {
    public final TextView view;

    public AccessibilityHelper(TextView view) {
        super(view);
        this.view = view;
    }

    private ClickableSpan[] getLinks() {
        CharSequence text = this.view.getText();
        if (!(text instanceof Spanned)) {
            return new ClickableSpan[0];
        }
        return ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        Layout layout = this.view.getLayout();
        CharSequence text = this.view.getText();
        if (layout == null || !(text instanceof Spanned)) {
            return INVALID_ID;
        }
        int line = layout.getLineForVertical((int) y - this.view.getTotalPaddingTop());
        int offset = layout.getOffsetForHorizontal(line, x - this.view.getTotalPaddingLeft());
        ClickableSpan[] links = getLinks();
        for (int i = 0; i < links.length; i++) {
            Spanned spanned = (Spanned) text;
            if (spanned.getSpanStart(links[i]) <= offset && offset < spanned.getSpanEnd(links[i])) {
                return i;
            }
        }
        return INVALID_ID;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        ClickableSpan[] links = getLinks();
        for (int i = 0; i < links.length; i++) {
            virtualViewIds.add(i);
        }
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        ClickableSpan[] links = getLinks();
        Spanned text = (Spanned) this.view.getText();
        Rect bounds = new Rect();
        if (virtualViewId < links.length) {
            ClickableSpan link = links[virtualViewId];
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            node.setText(text.subSequence(start, end));
            Layout layout = this.view.getLayout();
            if (layout != null) {
                int line = layout.getLineForOffset(start);
                bounds.set((int) layout.getPrimaryHorizontal(start), layout.getLineTop(line),
                        (int) layout.getLineRight(layout.getLineForOffset(end)), layout.getLineBottom(line));
                bounds.offset(this.view.getTotalPaddingLeft(), this.view.getTotalPaddingTop());
            }
        } else {
            node.setText("");
        }
        if (bounds.isEmpty()) {
            bounds.set(0, 0, 1, 1);
        }
        node.setBoundsInParent(bounds);
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        ClickableSpan[] links = getLinks();
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && virtualViewId < links.length) {
            links[virtualViewId].onClick(this.view);
            invalidateVirtualView(virtualViewId);
            return true;
        }
        return false;
    }
}
