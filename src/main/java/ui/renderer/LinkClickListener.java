/*
 * Holds the context and the text model for a text model's link callback; TextRenderer installs it
 * when links are enabled.
 */
package ui.renderer;

import app.ui.garvoria.render.model.TextModel;

public class LinkClickListener implements TextModel.TextLinkCallback {
    public final GarvoriaContext garvoriaContext;
    public final TextModel model;

    public LinkClickListener(TextRenderer textRenderer, GarvoriaContext garvoriaContext, TextModel textModel) {
        this.garvoriaContext = garvoriaContext;
        this.model = textModel;
    }
}
