package app.garvoria;

import app.ui.garvoria.render.model.ContainerModel;
import app.ui.garvoria.render.model.StyledTextModel;
import app.ui.garvoria.render.model.TextModel;

import garvoria.core.components.CollectionModel;
import garvoria.core.components.ProgressModel;
import garvoria.core.components.SwitchModel;
import garvoria.core.components.TextInputModel;
import garvoria.core.components.WrapperModel;
import garvoria.core.extensions.AccessibilityModel;
import garvoria.core.extensions.MaskModel;
import garvoria.core.models.ActionComponent;
import garvoria.core.models.BoxDecoration;
import garvoria.core.models.ColorDrawable;
import garvoria.core.models.DrawableModel;
import garvoria.core.models.GradientDrawable;
import garvoria.core.models.InflatableModel;
import garvoria.core.models.MergeModel;
import garvoria.core.models.RippleDrawable;
import garvoria.core.models.StateDrawable;
import garvoria.core.models.StateDrawableItem;
import garvoria.core.models.TextProvider;
import garvoria.models.ActionModel;
import garvoria.models.ButtonModel;
import garvoria.models.ChooserModel;
import garvoria.models.CameraModel;
import garvoria.models.CodeInputModel;
import garvoria.models.CountdownModel;
import garvoria.models.DatePickerModel;
import garvoria.models.FileProperties;
import garvoria.models.TaskModel;

import ui.data.ResponseData;

/**
 * One value of a screen definition, read by its type name into the field of that type.
 */
public class ComponentTree {
    public FileProperties waImage;
    public FileProperties igIcon;
    public CodeInputModel codeInput;
    public DatePickerModel datePicker;
    public TaskModel shadowView;
    public ButtonModel formInput;
    public CountdownModel countDownTimer;
    public ChooserModel chooser;
    public ActionModel waRichText;
    public FileProperties image;
    public ScreenModel screen;
    public CameraModel cameraView;
    public CollectionModel listView;
    public ContainerModel flexbox;
    public StyledTextModel text;
    public TextModel richText;
    public TextInputModel textInput;
    public ResponseData textSpan;
    public BoxDecoration boxDecoration;
    public WrapperModel shadow;
    public MaskModel textInputMaskExtension;
    public ColorDrawable colorDrawable;
    public StateDrawable stateDrawable;
    public StateDrawableItem stateDrawableItem;
    public RippleDrawable rippleDrawable;
    public MergeModel merge;
    public ActionComponent action;
    public InflatableModel inflatable;
    public CollectionModel collection;
    public SwitchModel switchComponent;
    public ProgressModel progressBar;
    public AccessibilityModel accessibilityExtension;
    public TextProvider datetimeTextProvider;
    public GradientDrawable gradientDrawable;

    /**
     * The model that was read, or null when the value named no known type. Should the value name
     * several, the first in field order is taken.
     */
    public DrawableModel build() {
        DrawableModel[] models = {waImage, igIcon, codeInput, datePicker, shadowView, formInput, countDownTimer, chooser, waRichText, image,
                screen, cameraView, listView, flexbox, text, richText, textInput, textSpan, boxDecoration, shadow,
                textInputMaskExtension, colorDrawable, stateDrawable, stateDrawableItem, rippleDrawable, merge, action, inflatable,
                collection, switchComponent, progressBar, accessibilityExtension, datetimeTextProvider, gradientDrawable};
        for (DrawableModel model : models) {
            if (model != null) {
                return model;
            }
        }
        return null;
    }
}
