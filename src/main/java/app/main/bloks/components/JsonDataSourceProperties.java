package app.main.bloks.components;

import app.ui.garvoria.render.model.GarvoriaModel;

/**
 * A component fed from JSON data an action sets as text.
 */
public class JsonDataSourceProperties extends GarvoriaModel {
    public String jsonDataSource;
}
