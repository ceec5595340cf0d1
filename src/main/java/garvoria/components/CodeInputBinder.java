/*
 * Renders a fixed-length code entry field. bind marks the activity window secure, applies an
 * optional gravity, sets the length and a CodeInputListener that writes typed codes into the
 * model, and restores a saved code. unbind copies the current code into the model, resets the
 * field and clears the window flag. The model's code thus survives an unbind and a later bind of
 * the same model.
 */
package garvoria.components;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanvedor.CodeInputField;

import garvoria.models.CodeInputModel;
import app.ui.garvoria.render.model.GarvoriaModel;
import ui.renderer.BaseRenderer;
import ui.renderer.GarvoriaContext;

public class CodeInputBinder extends BaseRenderer {
    public static final CodeInputBinder instance = new CodeInputBinder();

    @Override
    public View createView(GarvoriaContext garvoriaContext) {
        CodeInputField codeInputField = (CodeInputField) View.inflate(garvoriaContext.context, 2131492977, null);
        codeInputField.setCustomSelectionActionModeCallback(new NdefPayloadSource(this));
        return codeInputField;
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        CodeInputField codeInputField = (CodeInputField) view;
        CodeInputModel codeInputModel = (CodeInputModel) model;
        ((Activity) garvoriaContext.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Integer num = codeInputModel.gravity;
        if (num != null) {
            ((EditText) codeInputField).setGravity(num.intValue());
        }
        codeInputField.setup(codeInputModel.length.intValue(), new CodeInputListener(this, codeInputModel, garvoriaContext));
        String str = codeInputModel.code;
        // The code is set only when the model holds one that differs from what the field already
        // shows.
        if (str != null && !str.equals(codeInputField.getCode())) {
            codeInputField.setCode(codeInputModel.code);
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, View view, GarvoriaModel model) {
        CodeInputField codeInputField = (CodeInputField) view;
        ((CodeInputModel) model).code = codeInputField.getCode();
        codeInputField.reset();
        ((EditText) codeInputField).setGravity(81);
        ((Activity) garvoriaContext.context).getWindow().clearFlags(8192);
    }
}
