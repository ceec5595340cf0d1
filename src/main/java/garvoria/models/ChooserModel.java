package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;
import ui.action.ActionEvent;

import java.util.ArrayList;
import java.util.List;

/** A list of choices of which one is picked (selected, -1 for none); on_select runs with the pick. */
public class ChooserModel extends GarvoriaModel {
    public List<String> items = new ArrayList<>();
    public int selected = -1;
    public ActionEvent onSelect;
}
