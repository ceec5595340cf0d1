package garvoria.core.components;

import android.view.View;

import app.ui.garvoria.render.model.Component;
import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * Stands for its child, with an id and an action run once the child is first rendered.
 */
public class WrapperModel extends Component {
    public long id;
    public ActionEvent initState;
    public Component child;

    @Override
    public View getView() {
        return child.getView();
    }

    @Override
    public boolean isDirty() {
        return child.isDirty();
    }

    @Override
    public void setParent(GarvoriaModel parent) {
        super.setParent(parent);
        child.setParent(parent);
    }
}
