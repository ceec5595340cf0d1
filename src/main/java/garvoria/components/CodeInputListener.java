/*
 * Keeps a code input model in step with its field and dispatches the model's submitAction with the
 * model as the only argument. onCodeChanged dispatches once the code reaches the model's full
 * length; onCodeSubmitted dispatches only when both submitAction and inputAction are set.
 */
package garvoria.components;

import com.lanvedor.CodeInputField;

import garvoria.models.CodeInputModel;
import app.external.base.common.internal.values.ValueFactory;
import ui.action.ActionArgs;
import ui.action.ActionDispatcher;
import ui.action.ActionEvent;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.List;

public class CodeInputListener implements CodeInputField.CodeListener {
    public final GarvoriaContext context;
    public final CodeInputModel model;

    public CodeInputListener(CodeInputBinder codeInputBinder, CodeInputModel codeInputModel, GarvoriaContext garvoriaContext) {
        this.model = codeInputModel;
        this.context = garvoriaContext;
    }

    @Override
    public void onCodeChanged(String str) {
        CodeInputModel codeInputModel = this.model;
        codeInputModel.code = str;
        // Every change is stored first; dispatch then needs a code of exactly the model's length,
        // so with length 6 the text "12345" only updates the model while "123456" also dispatches.
        if (codeInputModel.submitAction != null && str.length() == this.model.length.intValue()) {
            ActionDispatcher actionDispatcher = this.context.runtime.dispatcher;
            ActionEvent actionEvent = this.model.submitAction;
            List arrayList = new ArrayList();
            CodeInputModel codeInputModel2 = this.model;
            if (arrayList.size() == 0) {
                arrayList.add(ValueFactory.of(codeInputModel2));
                actionDispatcher.dispatch(actionEvent, new ActionArgs(arrayList));
                return;
            }
            throw new IllegalArgumentException("arguments have to be continuous");
        }
    }

    @Override
    public void onCodeSubmitted(String str) {
        CodeInputModel codeInputModel = this.model;
        codeInputModel.code = str;
        // inputAction is only checked here, never dispatched; when it is missing, submitting
        // dispatches nothing even if submitAction is set.
        if (codeInputModel.submitAction != null && this.model.inputAction != null) {
            ActionDispatcher actionDispatcher = this.context.runtime.dispatcher;
            ActionEvent actionEvent = this.model.submitAction;
            List arrayList = new ArrayList();
            CodeInputModel codeInputModel2 = this.model;
            if (arrayList.size() == 0) {
                arrayList.add(ValueFactory.of(codeInputModel2));
                actionDispatcher.dispatch(actionEvent, new ActionArgs(arrayList));
                return;
            }
            throw new IllegalArgumentException("arguments have to be continuous");
        }
    }
}
