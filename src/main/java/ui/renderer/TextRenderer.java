/*
 * Shows a text model in a TextView. bind always sets the text and highlight color, and sets
 * gravity and line spacing when they are given. When links are enabled, it stores a link callback
 * on the model and lets the view handle link touches. unbind resets these and clears the callback.
 */
package ui.renderer;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.ui.garvoria.render.model.GarvoriaModel;
import app.ui.garvoria.render.model.TextModel;

public final class TextRenderer extends BaseRenderer {
    public static final TextRenderer INSTANCE = new TextRenderer();

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        return new TextView(garvoriaContext.context);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        TextView textView = (TextView) view;
        TextModel textModel = (TextModel) garvoriaModel;
        textView.setText(textModel.text);
        textView.setHighlightColor(textModel.highlightColor);
        if (textModel.gravity != null) {
            textView.setGravity(textModel.gravity.intValue());
        }
        if (textModel.lineSpacing != null) {
            textView.setLineSpacing(0.0f, textModel.lineSpacing.floatValue());
        }
        // The callback and the movement method are installed together here and removed together in
        // unbind, so a model's callback lives only while it has a view.
        if (textModel.linksEnabled) {
            textModel.linkCallback = new LinkClickListener(this, garvoriaContext, textModel);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel garvoriaModel) {
        TextView textView = (TextView) view;
        TextModel textModel = (TextModel) garvoriaModel;
        textView.setText("");
        textView.setGravity(8388659);
        textView.setLineSpacing(0.0f, 1.0f);
        textView.setMovementMethod(null);
        textModel.linkCallback = null;
    }
}
