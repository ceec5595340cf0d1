package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.data.ResponseData;

import java.util.List;

/**
 * Rich text of spans whose taps run actions; fields holds rows of values an action gave it.
 */
public class ActionModel extends GarvoriaModel {
    public List<ResponseData> children;
    public List fields;
    public String text;
    public Integer textAlign;
    public String textSize;
    public String textStyle;
    public String textColor;
    public Integer highlightColor;

    /**
     * Told of each span that is tapped.
     */
    public interface ActionListener {
        void onResponse(ResponseData responseData);
    }
}
