package app.doodle.annotation.text;

import android.view.View;
import android.widget.RelativeLayout;

import com.lanvedor.R;

/**
 * While the input bar sits over the picture, the style strip stays just under it as the bar
 * grows or shrinks with its text.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final TextEditor textEditor;

    public LayoutChangeListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!textEditor.inputBarEmbedded) {
            view.removeOnLayoutChangeListener(this);
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textEditor.contentView.getLayoutParams();
        int margin = Math.max(textEditor.activity.getResources().getDimensionPixelSize(R.dimen.text_panel_embedded_top_margin), bottom);
        if (params.topMargin != margin) {
            params.topMargin = margin;
            textEditor.contentView.setLayoutParams(params);
        }
    }
}
