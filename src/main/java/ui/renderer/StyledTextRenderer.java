/*
 * Shows a styled text model in a TextView. bind sets the text every time, and sets gravity, font
 * family, line spacing and a click listener only when the model supplies them. unbind puts each of
 * these back to a default, so a pooled view starts from defaults for its next model.
 */
package ui.renderer;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.ui.garvoria.render.model.GarvoriaModel;
import app.ui.garvoria.render.model.StyledTextModel;

public final class StyledTextRenderer extends BaseRenderer {
    public static final StyledTextRenderer INSTANCE = new StyledTextRenderer();

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return new TextView(garvoriaContext.context);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        TextView textView = (TextView) view;
        StyledTextModel styledTextModel = (StyledTextModel) garvoriaModel;
        textView.setText(styledTextModel.text);
        // A null optional property leaves the view's current value, which after unbind is the
        // default.
        if (styledTextModel.gravity != null) {
            textView.setGravity(styledTextModel.gravity.intValue());
        }
        if (styledTextModel.fontFamily != null) {
            textView.setTypeface(Typeface.create(styledTextModel.fontFamily, 0));
        }
        if (styledTextModel.lineSpacing != null) {
            // The value is a multiplier with no added spacing; unbind resets it to 1.
            textView.setLineSpacing(0.0f, styledTextModel.lineSpacing.floatValue());
        }
        if (styledTextModel.onClickAction != null) {
            textView.setOnClickListener(new TextClickListener(this, garvoriaContext, styledTextModel));
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        TextView textView = (TextView) view;
        StyledTextModel styledTextModel = (StyledTextModel) garvoriaModel;
        textView.setText("");
        textView.setGravity(8388659);
        textView.setLineSpacing(0.0f, 1.0f);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setOnClickListener(null);
        textView.setClickable(false);
    }
}
