package ui.renderer;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import garvoria.core.components.TextInputModel;

/**
 * Singleton renderer of a text field: what is typed is kept as the model's text, and each change
 * runs its on_text_change action.
 */
public final class TextInputRenderer extends BaseRenderer<TextInputModel, EditText> {
    public static final TextInputRenderer INSTANCE = new TextInputRenderer();

    @Override
    public EditText createView(GarvoriaContext garvoriaContext) {
        return new EditText(garvoriaContext.context);
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, EditText editText, TextInputModel textInputModel) {
        editText.setHint(textInputModel.hint);
        if (textInputModel.type != 0) {
            editText.setInputType(textInputModel.type);
        }
        if (textInputModel.maxLength != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textInputModel.maxLength)});
        }
        // Set only when it differs, so a render after each change leaves the cursor where it is.
        if (textInputModel.text != null && !TextUtils.equals(textInputModel.text, editText.getText())) {
            editText.setText(textInputModel.text);
        }
        if (textInputModel.textWatcher == null) {
            textInputModel.textWatcher = new TextInputListener(garvoriaContext, textInputModel);
            editText.addTextChangedListener(textInputModel.textWatcher);
        }
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, EditText editText, TextInputModel textInputModel) {
        editText.removeTextChangedListener(textInputModel.textWatcher);
        textInputModel.textWatcher = null;
        editText.setText("");
        editText.setHint(null);
        editText.setFilters(new InputFilter[0]);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
