/*
 * Builds screen models from a JSON token stream and runs navigation between fragment screens. The
 * static parseTree reads one object whose keys are component type names and fills a ComponentTree,
 * one field per recognised type. The constructor chains DefaultActionRunner, MapConverter and a
 * ScreenNavigator that shares the activity's PermissionChecker; onCreate installs that controller
 * and the static deserializer map into a new AppSettings.INSTANCE. Screens are fragments from the
 * subclass's createFragment, swapped into one view id: pushScreen adds them to the back stack by
 * name, and onBackPressed rebuilds the previous one from that name. The PermissionChecker's
 * parameter-map stack and listener map are shared state that pushes, back steps and onDestroy all
 * change.
 */
package app.garvoria.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.TintedDrawable;

import app.util.Preconditions;

import app.locale.AppResources;

import app.garvoria.ComponentTree;
import garvoria.MapConverter;
import app.garvoria.PermissionChecker;
import app.garvoria.ScreenDialogs;
import app.garvoria.ScreenModel;
import garvoria.models.ActionModel;
import app.main.bloks.components.ArrayUtils;
import garvoria.models.ButtonModel;
import garvoria.models.ChooserModel;
import garvoria.models.CameraModel;
import garvoria.models.CodeInputModel;
import garvoria.models.CountdownModel;
import garvoria.models.DatePickerModel;
import garvoria.models.TaskModel;

import garvoria.core.AppSettings;
import garvoria.core.RuntimeFlags;
import garvoria.core.components.CollectionModel;
import app.ui.garvoria.render.model.Component;
import app.ui.garvoria.render.model.ContainerModel;
import garvoria.core.components.ProgressModel;
import garvoria.core.components.PropertyParser;
import garvoria.core.components.ShadowAttachListener;
import app.ui.garvoria.render.model.Style;
import app.ui.garvoria.render.model.StyledTextModel;
import garvoria.core.components.SwitchModel;
import garvoria.core.components.TextInputModel;
import app.ui.garvoria.render.model.TextModel;
import garvoria.core.components.WrapperModel;
import garvoria.core.extensions.AccessibilityModel;
import garvoria.core.extensions.MaskModel;
import garvoria.core.models.ActionComponent;
import garvoria.core.models.BoxDecoration;
import garvoria.core.models.ColorDrawable;
import app.framework.core.runtime.factory.ComponentFactory;
import garvoria.core.models.DecorationModel;
import garvoria.core.models.DrawableModel;
import garvoria.core.models.InflatableModel;
import garvoria.core.models.MergeModel;
import ui.data.ResponseData;
import garvoria.core.models.RippleDrawable;
import garvoria.core.models.StateDrawable;
import garvoria.core.models.StateDrawableItem;
import garvoria.core.models.TextProvider;
import garvoria.core.parser.JsonToken;
import garvoria.core.parser.JsonValue;
import garvoria.core.parser.ParseException;
import app.framework.core.runtime.render.RenderContext;
import ui.action.ActionEvent;
import garvoria.script.actions.ActionParser;
import ui.renderer.GarvoriaContext;
import garvoria.script.actions.GarvoriaController;
import garvoria.script.engine.DefaultActionRunner;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.soloader.SoLoader;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.lanvedor.DialogToastActivity;
import com.lanvedor.garvoria.ui.GarvoriaDialogFragment;

import app.core.bloks.BloksDialogOwner;
import app.external.base.common.internal.values.ValueFactory;
import app.util.LogUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply screen fragments, case handling, parameter resolution and screen preparation
 * through the four abstract methods; the rest routes controller requests to fragment transactions,
 * dialogs and activity results. ScreenNavigator keeps no activity field: each of its callbacks
 * looks the activity up from its GarvoriaContext through MapConverter.getScreen.
 */
public abstract class GarvoriaScreenActivity extends DialogToastActivity {
    /**
     * Process-wide singleton, so every instance of this activity and the ScreenNavigator built in
     * the constructor read and write the same parameter stack and listener map.
     */
    public final PermissionChecker screenState = PermissionChecker.INSTANCE;
    /**
     * Static map from a model class to a ComponentFactory, handed to the AppSettings that each
     * onCreate builds. It is filled once in the class initializer, so all instances and subclasses
     * share it.
     */
    public static final HashMap<Class, ComponentFactory> deserializers;
    /**
     * Resource accessor singleton; it is passed to ScreenNavigator, which uses it only for the
     * default alert button label.
     */
    public final AppResources clock = AppResources.getInstance();
    /**
     * Holds the action chain built in the constructor and is passed to AppSettings in onCreate.
     * The field is public and not final, so a subclass can replace it, but only a value set before
     * onCreate reaches AppSettings.
     */
    public GarvoriaController garvoriaController;

    static {
        // Runs once when the class loads, before any instance exists, so every onCreate sees both
        // entries: DrawableModel maps to GarvoriaFactory and Style to GarvoriaUtilFactory.
        final HashMap<Class, ComponentFactory> hashMap = new HashMap<Class, ComponentFactory>(2);
        deserializers = hashMap;
        hashMap.put(DrawableModel.class, GarvoriaFactory.INSTANCE);
        GarvoriaScreenActivity.deserializers.put(Style.class, GarvoriaUtilFactory.INSTANCE);
    }

    /**
     * Builds the action pipeline from the inside out: ScreenNavigator gets the shared
     * PermissionChecker and AppResources, MapConverter wraps it as its navigator, and
     * DefaultActionRunner wraps the converter. Field initializers run before this body, so
     * screenState and clock are already set when they are passed here.
     */
    public GarvoriaScreenActivity() {
        this.garvoriaController = new DefaultActionRunner(new MapConverter(new ScreenNavigator(this.screenState, this.clock)));
    }

    // Reads one object keyed by component type names into a tree and builds its model.
    public static DrawableModel parseTree(final RenderContext renderContext) throws IOException {
        // Starts as an empty tree, and each recognised component key sets one of its fields. A key
        // that appears twice keeps only the last value, because each branch assigns instead of
        // merging. A key with no matching branch leaves the tree unchanged.
        ComponentTree result = new ComponentTree();
        // Any value other than an object, for example a JSON null or an array, is skipped whole
        // and result becomes null. That null then reaches the checkNotNull call at the end instead
        // of build().
        if (renderContext.currentToken() != JsonToken.START_OBJECT) {
            renderContext.skipChildren();
            result = null;
        } else {
            // Each iteration starts on a field name. The name is read first, and nextToken then
            // moves onto its value, so the branch below starts on the value's first token.
            while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                final String currentName = renderContext.currentName();
                // Without this step a branch would see the name token instead of the value, and
                // every START_OBJECT check below would fail.
                renderContext.nextToken();
                if ("wa.components.Image".equals(currentName)) {
                    result.waImage = ValueFactory.parseImage(renderContext);
                } else if ("ig.components.Icon".equals(currentName)) {
                    result.igIcon = ValueFactory.parseImage(renderContext);
                } else if ("wa.components.CodeInput".equals(currentName)) {
                    // Every object-valued branch follows the same shape. A value that is not
                    // START_OBJECT is skipped and stored as null, so {"wa.components.CodeInput":
                    // null} leaves result.codeInput null. Otherwise each property is read by name,
                    // the others go to ValueFactory.parseProperty, and finish() runs on the filled
                    // model.
                    CodeInputModel codeInputModel = new CodeInputModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        codeInputModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName2 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("text".equals(currentName2)) {
                                // An explicit JSON null becomes a Java null instead of going to
                                // asString(); every optional string property in this method
                                // follows the same pattern.
                                codeInputModel.code = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("on_text_change".equals(currentName2)) {
                                // on_text_change is stored as submitAction. Several models store
                                // keys under fields with other names, so look a key up by its
                                // branch, not by the field name.
                                codeInputModel.submitAction = ActionParser.parseAction(renderContext.value());
                            } else if ("text_align".equals(currentName2)) {
                                codeInputModel.gravity = LogUtil.parseTextAlign(renderContext);
                            } else if ("max_length".equals(currentName2)) {
                                // max_length is read with asInt and stored as length on this
                                // model.
                                codeInputModel.length = renderContext.value().asInt();
                            } else {
                                ValueFactory.parseProperty(codeInputModel, currentName2, renderContext);
                            }
                            // Runs after every property, whichever branch handled it. A nested
                            // object or array that a handler read only through value() is passed
                            // over, so the next nextToken lands on the following field name
                            // instead of inside the nested value.
                            renderContext.skipChildren();
                        }
                        // finish() runs only after the closing brace, so it sees every property
                        // whatever order they came in.
                        codeInputModel.finish();
                    }
                    result.codeInput = codeInputModel;
                } else if ("wa.components.DatePicker".equals(currentName)) {
                    // The DatePicker's "date" key is stored in the text field; year_init_offset is
                    // read as an int into yearOffset.
                    DatePickerModel datePickerModel = new DatePickerModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        datePickerModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName3 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("hint".equals(currentName3)) {
                                datePickerModel.hint = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("date".equals(currentName3)) {
                                datePickerModel.text = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("on_date_set".equals(currentName3)) {
                                datePickerModel.action = ActionParser.parseAction(renderContext.value());
                            } else if ("year_init_offset".equals(currentName3)) {
                                datePickerModel.yearOffset = renderContext.value().asInt();
                            } else {
                                ValueFactory.parseProperty(datePickerModel, currentName3, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        datePickerModel.finish();
                    }
                    result.datePicker = datePickerModel;
                } else if ("wa.components.ShadowView".equals(currentName)) {
                    // The ShadowView key builds a TaskModel whose only named property is on_bind;
                    // every other key goes through parseProperty.
                    TaskModel taskModel = new TaskModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        taskModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName4 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("on_bind".equals(currentName4)) {
                                taskModel.onBind = ActionParser.parseAction(renderContext.value());
                            } else {
                                ValueFactory.parseProperty(taskModel, currentName4, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        taskModel.finish();
                    }
                    result.shadowView = taskModel;
                } else if ("wa.components.FormInput".equals(currentName)) {
                    // FormInput is parsed into a ButtonModel. It shares text, hint, type,
                    // max_length, on_text_change, text_align, numerical_mask and font_family with
                    // bk.components.TextInput and adds on_click, error and read_only. text_size,
                    // text_style and text_color are left to parseProperty here.
                    ButtonModel buttonModel = new ButtonModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        buttonModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName5 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("text".equals(currentName5)) {
                                buttonModel.text = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("hint".equals(currentName5)) {
                                buttonModel.hint = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("type".equals(currentName5)) {
                                // type has no null check and goes straight to
                                // PropertyParser.parseInputType, so it must be a string value.
                                buttonModel.type = PropertyParser.parseInputType(renderContext.value().asString());
                            } else if ("max_length".equals(currentName5)) {
                                buttonModel.maxLength = renderContext.value().asInt();
                            } else if ("on_text_change".equals(currentName5)) {
                                buttonModel.onTextChange = ActionParser.parseAction(renderContext.value());
                            } else if ("on_click".equals(currentName5)) {
                                // on_click and on_text_change are parsed into separate actions, so
                                // one form input can carry both.
                                buttonModel.onClick = ActionParser.parseAction(renderContext.value());
                            } else if ("text_align".equals(currentName5)) {
                                buttonModel.textAlign = LogUtil.parseTextAlign(renderContext);
                            } else if ("numerical_mask".equals(currentName5)) {
                                buttonModel.mask = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("font_family".equals(currentName5)) {
                                buttonModel.fontFamily = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("error".equals(currentName5)) {
                                buttonModel.error = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("read_only".equals(currentName5)) {
                                buttonModel.readOnly = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else {
                                ValueFactory.parseProperty(buttonModel, currentName5, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        buttonModel.finish();
                    }
                    result.formInput = buttonModel;
                } else if ("wa.components.CountDownTimer".equals(currentName)) {
                    // millis_in_future is read as a long, so a duration beyond the int range, such
                    // as 3000000000 ms, is kept whole. start_message is stored as text and
                    // on_timer_end as onFinish.
                    CountdownModel countdownModel = new CountdownModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        countdownModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName6 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("millis_in_future".equals(currentName6)) {
                                countdownModel.millisInFuture = renderContext.value().asLong();
                            } else if ("start_message".equals(currentName6)) {
                                countdownModel.text = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("on_timer_end".equals(currentName6)) {
                                countdownModel.onFinish = ActionParser.parseAction(renderContext.value());
                            } else {
                                ValueFactory.parseProperty(countdownModel, currentName6, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        countdownModel.finish();
                    }
                    result.countDownTimer = countdownModel;
                } else if ("wa.components.RichText".equals(currentName)) {
                    // The wa RichText branch fills an ActionModel. Its children are parsed through
                    // the AppSettings registry as ResponseData, the same type the
                    // bk.components.TextSpan branch builds below.
                    ActionModel actionModel = new ActionModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        actionModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName7 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("children".equals(currentName7)) {
                                // children stays null unless the value is an array, so a missing
                                // key and a non-array value look the same to the model; an empty
                                // array gives an empty list.
                                List<ResponseData> parseList = null;
                                if (renderContext.currentToken() == JsonToken.START_ARRAY) {
                                    parseList = new ArrayList<ResponseData>();
                                    while (renderContext.nextToken() != JsonToken.END_ARRAY) {
                                        // Entries that parse to null are dropped, so a
                                        // three-element array with one entry that parses to null
                                        // yields a two-element list.
                                        final ResponseData child = AppSettings.getInstance().parse(renderContext, ResponseData.class);
                                        if (child != null) {
                                            parseList.add(child);
                                        }
                                    }
                                }
                                actionModel.children = parseList;
                            } else if ("text_align".equals(currentName7)) {
                                actionModel.textAlign = LogUtil.parseTextAlign(renderContext);
                            } else if ("text_size".equals(currentName7)) {
                                actionModel.textSize = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_style".equals(currentName7)) {
                                actionModel.textStyle = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_color".equals(currentName7)) {
                                actionModel.textColor = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("highlight_color".equals(currentName7)) {
                                // highlight_color goes through LogUtil.parseColor, while
                                // text_color stays a raw string, so the two color keys reach the
                                // model in different forms.
                                actionModel.highlightColor = LogUtil.parseColor(renderContext);
                            } else if ("text".equals(currentName7)) {
                                actionModel.text = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else {
                                ValueFactory.parseProperty(actionModel, currentName7, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        actionModel.finish();
                    }
                    result.waRichText = actionModel;
                } else if ("wa.components.Chooser".equals(currentName)) {
                    // Chooser items are appended to the list the model already holds; selected is
                    // read as an int and on_select becomes the onSelect action.
                    ChooserModel chooserModel = new ChooserModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        chooserModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String chooserName = renderContext.currentName();
                            renderContext.nextToken();
                            // items takes this path only when its value is an array. Any other
                            // value for items falls through the chain to
                            // ValueFactory.parseProperty, like an unknown key.
                            if ("items".equals(chooserName) && renderContext.currentToken() == JsonToken.START_ARRAY) {
                                while (renderContext.nextToken() != JsonToken.END_ARRAY) {
                                    // Each element is appended, so a second items key in the same
                                    // object adds to the first list instead of replacing it:
                                    // ["a","b"] followed by ["c"] gives three items.
                                    chooserModel.items.add(renderContext.value().asString());
                                }
                            } else if ("selected".equals(chooserName)) {
                                chooserModel.selected = renderContext.value().asInt();
                            } else if ("on_select".equals(chooserName)) {
                                chooserModel.onSelect = ActionParser.parseAction(renderContext.value());
                            } else {
                                ValueFactory.parseProperty(chooserModel, chooserName, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        chooserModel.finish();
                    }
                    result.chooser = chooserModel;
                } else if ("bk.components.Image".equals(currentName)) {
                    result.image = ValueFactory.parseImage(renderContext);
                } else if ("ig.components.screens.Screen".equals(currentName)) {
                    // Screen reads only app_id, through LogUtil.hasField; every other key is
                    // skipped, and neither parseProperty nor finish() is called for this model.
                    ScreenModel screenModel = new ScreenModel();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            if (LogUtil.hasField(renderContext, "app_id")) {
                                screenModel.appId = renderContext.value().isNull() ? null : renderContext.value().asString();
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        screenModel = null;
                    }
                    result.screen = screenModel;
                } else if ("wa.components.CameraView".equals(currentName)) {
                    // In CameraView, default_camera is stored as facing and on_picture_taken as
                    // action. background_color goes through LogUtil.parseColor, not through
                    // Color.parseColor as in Flexbox.
                    CameraModel cameraModel = new CameraModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        cameraModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName8 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("background_color".equals(currentName8)) {
                                cameraModel.backgroundColor = LogUtil.parseColor(renderContext);
                            } else if ("file_name".equals(currentName8)) {
                                cameraModel.fileName = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("overlay_type".equals(currentName8)) {
                                cameraModel.overlayType = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("default_camera".equals(currentName8)) {
                                cameraModel.facing = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("on_picture_taken".equals(currentName8)) {
                                cameraModel.action = ActionParser.parseAction(renderContext.value());
                            } else {
                                ValueFactory.parseProperty(cameraModel, currentName8, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        cameraModel.finish();
                    }
                    result.cameraView = cameraModel;
                } else if ("wa.components.ListView".equals(currentName)) {
                    // ListView is handed whole to ArrayUtils.parseList, just as the image,
                    // datetime and gradient branches hand their values to ValueFactory helpers.
                    result.listView = ArrayUtils.parseList(renderContext);
                } else if ("bk.components.Flexbox".equals(currentName)) {
                    // Flexbox maps its layout keys to Yoga enums as it reads them, so a bad value
                    // fails here with a ParseException and not later during layout.
                    ContainerModel containerModel = new ContainerModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        containerModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName9 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("flex_direction".equals(currentName9)) {
                                final JsonValue value = renderContext.value();
                                final YogaFlexDirection flexDirection;
                                // Only these four lower-case snake_case names are accepted. Any
                                // other string, such as "Row" or "row-reverse", reaches the
                                // default, and its exception ends the whole parseTree call.
                                switch (value.asString()) {
                                    case "column":
                                        flexDirection = YogaFlexDirection.COLUMN;
                                        break;
                                    case "row":
                                        flexDirection = YogaFlexDirection.ROW;
                                        break;
                                    case "column_reverse":
                                        flexDirection = YogaFlexDirection.COLUMN_REVERSE;
                                        break;
                                    case "row_reverse":
                                        flexDirection = YogaFlexDirection.ROW_REVERSE;
                                        break;
                                    default: {
                                        // The message carries the rejected value, for example
                                        // "unknown flex direction diagonal".
                                        final StringBuilder message = LogUtil.newBuilder("unknown flex direction ");
                                        message.append(value.asString());
                                        throw new ParseException(message.toString());
                                    }
                                }
                                containerModel.flexDirection = flexDirection;
                            } else if ("visibility".equals(currentName9)) {
                                // visibility is kept as a raw string, while the direction, justify
                                // and wrap keys are converted while parsing.
                                containerModel.visibility = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("justify_content".equals(currentName9)) {
                                final JsonValue value2 = renderContext.value();
                                final YogaJustify justifyContent;
                                switch (value2.asString()) {
                                    case "flex_start":
                                        justifyContent = YogaJustify.FLEX_START;
                                        break;
                                    case "flex_end":
                                        justifyContent = YogaJustify.FLEX_END;
                                        break;
                                    case "center":
                                        justifyContent = YogaJustify.CENTER;
                                        break;
                                    case "space_between":
                                        justifyContent = YogaJustify.SPACE_BETWEEN;
                                        break;
                                    case "space_evenly":
                                        justifyContent = YogaJustify.SPACE_EVENLY;
                                        break;
                                    case "space_around":
                                        justifyContent = YogaJustify.SPACE_AROUND;
                                        break;
                                    default: {
                                        final StringBuilder message = LogUtil.newBuilder("unknown flex justify ");
                                        message.append(value2.asString());
                                        throw new ParseException(message.toString());
                                    }
                                }
                                containerModel.justifyContent = justifyContent;
                            } else if ("align_items".equals(currentName9)) {
                                // align_items and align_content both use
                                // ContainerModel.parseAlignment, so they accept the same set of
                                // names.
                                containerModel.alignItems = ContainerModel.parseAlignment(renderContext.value().asString());
                            } else if ("align_content".equals(currentName9)) {
                                containerModel.alignContent = ContainerModel.parseAlignment(renderContext.value().asString());
                            } else if ("flex_wrap".equals(currentName9)) {
                                final String s3 = renderContext.value().asString();
                                final YogaWrap flexWrap;
                                // Both "no_wrap" and "no wrap" give NO_WRAP. The string switch
                                // matches exactly, so "NO_WRAP" throws.
                                switch (s3) {
                                    case "no_wrap":
                                    case "no wrap":
                                        flexWrap = YogaWrap.NO_WRAP;
                                        break;
                                    case "wrap":
                                        flexWrap = YogaWrap.WRAP;
                                        break;
                                    case "wrap_reverse":
                                        flexWrap = YogaWrap.WRAP_REVERSE;
                                        break;
                                    default:
                                        throw new ParseException(LogUtil.concat("unknown flex wrap ", s3));
                                }
                                containerModel.flexWrap = flexWrap;
                            } else if ("background_color".equals(currentName9)) {
                                // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000"
                                // and throws IllegalArgumentException for anything it cannot
                                // parse; that exception propagates out of parseTree.
                                containerModel.backgroundColor = Color.parseColor(renderContext.value().asString());
                            } else if ("decoration".equals(currentName9)) {
                                // The nested decoration is parsed through the AppSettings registry
                                // as a BoxDecoration, the same type the
                                // bk.components.BoxDecoration branch builds.
                                containerModel.decoration = AppSettings.getInstance().parse(renderContext, BoxDecoration.class);
                            } else if ("on_click".equals(currentName9)) {
                                containerModel.onClickAction = ActionParser.parseAction(renderContext.value());
                            } else if ("enabled".equals(currentName9)) {
                                // enabled is read as a boolean. Each of the four padding keys goes
                                // through LogUtil.parseDimension, so that helper decides which
                                // formats they accept.
                                containerModel.enabled = renderContext.value().asBoolean();
                            } else if ("padding_left".equals(currentName9)) {
                                containerModel.paddingLeft = LogUtil.parseDimension(renderContext);
                            } else if ("padding_right".equals(currentName9)) {
                                containerModel.paddingRight = LogUtil.parseDimension(renderContext);
                            } else if ("padding_top".equals(currentName9)) {
                                containerModel.paddingTop = LogUtil.parseDimension(renderContext);
                            } else if ("padding_bottom".equals(currentName9)) {
                                containerModel.paddingBottom = LogUtil.parseDimension(renderContext);
                            } else {
                                ValueFactory.parseProperty(containerModel, currentName9, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        containerModel.finish();
                    }
                    result.flexbox = containerModel;
                } else if ("bk.components.Text".equals(currentName)) {
                    // bk Text goes into a StyledTextModel. Its text_size, text_style and
                    // text_color are kept as raw strings, whereas the TextInput branch converts
                    // the same keys with PropertyParser.
                    StyledTextModel styledTextModel = new StyledTextModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        styledTextModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName10 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("on_click".equals(currentName10)) {
                                styledTextModel.onClickAction = ActionParser.parseAction(renderContext.value());
                            } else if ("text_size".equals(currentName10)) {
                                styledTextModel.textSize = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_style".equals(currentName10)) {
                                styledTextModel.textStyle = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_color".equals(currentName10)) {
                                styledTextModel.textColor = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text".equals(currentName10)) {
                                styledTextModel.text = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("line_height_multiplier".equals(currentName10)) {
                                // The double is narrowed to float and boxed, so 1.5 becomes 1.5f;
                                // digits beyond float precision are lost.
                                styledTextModel.lineSpacing = new Float(renderContext.value().asDouble());
                            } else if ("text_align".equals(currentName10)) {
                                styledTextModel.gravity = LogUtil.parseTextAlign(renderContext);
                            } else if ("font_family".equals(currentName10)) {
                                styledTextModel.fontFamily = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else {
                                ValueFactory.parseProperty(styledTextModel, currentName10, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        styledTextModel.finish();
                    }
                    result.text = styledTextModel;
                } else if ("bk.components.RichText".equals(currentName)) {
                    // bk RichText fills a TextModel. Unlike the wa RichText branch, it reads
                    // line_height_multiplier and leaves text, text_size, text_style and text_color
                    // to parseProperty.
                    TextModel textModel = new TextModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        textModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName11 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("children".equals(currentName11)) {
                                List<ResponseData> parseList2 = null;
                                if (renderContext.currentToken() == JsonToken.START_ARRAY) {
                                    parseList2 = new ArrayList<ResponseData>();
                                    while (renderContext.nextToken() != JsonToken.END_ARRAY) {
                                        final ResponseData child2 = AppSettings.getInstance().parse(renderContext, ResponseData.class);
                                        if (child2 != null) {
                                            parseList2.add(child2);
                                        }
                                    }
                                }
                                textModel.children = parseList2;
                            } else if ("text_align".equals(currentName11)) {
                                textModel.gravity = LogUtil.parseTextAlign(renderContext);
                            } else if ("highlight_color".equals(currentName11)) {
                                textModel.highlightColor = LogUtil.parseColor(renderContext);
                            } else if ("line_height_multiplier".equals(currentName11)) {
                                textModel.lineSpacing = new Float(renderContext.value().asDouble());
                            } else {
                                ValueFactory.parseProperty(textModel, currentName11, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        textModel.finish();
                    }
                    result.richText = textModel;
                } else if ("bk.components.TextInput".equals(currentName)) {
                    TextInputModel textInputModel = new TextInputModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        textInputModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName12 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("text".equals(currentName12)) {
                                textInputModel.text = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("hint".equals(currentName12)) {
                                textInputModel.hint = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("type".equals(currentName12)) {
                                textInputModel.type = PropertyParser.parseInputType(renderContext.value().asString());
                            } else if ("max_length".equals(currentName12)) {
                                textInputModel.maxLength = renderContext.value().asInt();
                            } else if ("on_text_change".equals(currentName12)) {
                                textInputModel.onTextChange = ActionParser.parseAction(renderContext.value());
                            } else if ("text_align".equals(currentName12)) {
                                textInputModel.textAlign = LogUtil.parseTextAlign(renderContext);
                            } else if ("numerical_mask".equals(currentName12)) {
                                textInputModel.numericalMask = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("font_family".equals(currentName12)) {
                                textInputModel.fontFamily = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_size".equals(currentName12)) {
                                // text_size, text_style and text_color are converted by
                                // PropertyParser while parsing and have no null check, so each
                                // must be a string.
                                textInputModel.textSize = PropertyParser.parseTextSize(renderContext.value().asString());
                            } else if ("text_style".equals(currentName12)) {
                                textInputModel.textStyle = PropertyParser.parseTextStyle(renderContext.value().asString());
                            } else if ("text_color".equals(currentName12)) {
                                textInputModel.textColor = PropertyParser.parseTextColor(renderContext.value().asString());
                            } else {
                                ValueFactory.parseProperty(textInputModel, currentName12, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        textInputModel.finish();
                    }
                    result.textInput = textInputModel;
                } else if ("bk.components.TextSpan".equals(currentName)) {
                    // TextSpan keys not listed here are dropped, because this branch has neither a
                    // parseProperty fallback nor a finish() call. text_provider is parsed through
                    // the registry as a TextProvider.
                    ResponseData responseData = new ResponseData();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName13 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("text".equals(currentName13)) {
                                responseData.text = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_provider".equals(currentName13)) {
                                responseData.textProvider = AppSettings.getInstance().parse(renderContext, TextProvider.class);
                            } else if ("text_size".equals(currentName13)) {
                                responseData.textSize = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_color".equals(currentName13)) {
                                responseData.textColor = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("text_style".equals(currentName13)) {
                                responseData.textStyle = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("on_click".equals(currentName13)) {
                                responseData.onClick = ActionParser.parseAction(renderContext.value());
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        responseData = null;
                    }
                    result.textSpan = responseData;
                } else if ("bk.components.BoxDecoration".equals(currentName)) {
                    // BoxDecoration also drops unknown keys. Sizes go through LogUtil.parseFloat
                    // and colors through LogUtil.parseColor; background and foreground are each a
                    // nested DecorationModel from the registry.
                    BoxDecoration boxDecoration = new BoxDecoration();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName14 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("corner_fill_color".equals(currentName14)) {
                                boxDecoration.cornerFillColor = LogUtil.parseColor(renderContext);
                            } else if ("corner_radius".equals(currentName14)) {
                                boxDecoration.cornerRadius = LogUtil.parseFloat(renderContext);
                            } else if ("border_width".equals(currentName14)) {
                                boxDecoration.borderWidth = LogUtil.parseFloat(renderContext);
                            } else if ("border_color".equals(currentName14)) {
                                boxDecoration.borderColor = LogUtil.parseColor(renderContext);
                            } else if ("clipping".equals(currentName14)) {
                                boxDecoration.clipping = renderContext.value().asBoolean();
                            } else if ("elevation".equals(currentName14)) {
                                boxDecoration.elevation = LogUtil.parseFloat(renderContext);
                            } else if ("background".equals(currentName14)) {
                                boxDecoration.background = AppSettings.getInstance().parse(renderContext, DecorationModel.class);
                            } else if ("foreground".equals(currentName14)) {
                                boxDecoration.foreground = AppSettings.getInstance().parse(renderContext, DecorationModel.class);
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        boxDecoration = null;
                    }
                    result.boxDecoration = boxDecoration;
                } else if ("bk.components.internal.Shadow".equals(currentName)) {
                    // The internal Shadow wrapper reads id as a long, an init_state action and one
                    // child Component; any other key is dropped.
                    WrapperModel wrapperModel = new WrapperModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        wrapperModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName15 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("id".equals(currentName15)) {
                                wrapperModel.id = renderContext.value().asLong();
                            } else if ("init_state".equals(currentName15)) {
                                wrapperModel.initState = ActionParser.parseAction(renderContext.value());
                            } else if ("child".equals(currentName15)) {
                                wrapperModel.child = AppSettings.getInstance().parse(renderContext, Component.class);
                            }
                            renderContext.skipChildren();
                        }
                        // The attach listener is set only after the closing brace, so it gets a
                        // wrapper whose id and initState are already filled, whatever order the
                        // keys came in. With no child, nothing is attached and the wrapper is
                        // stored as it is.
                        if (wrapperModel.child != null) {
                            wrapperModel.child.setOnAttach(new ShadowAttachListener(wrapperModel));
                        }
                    }
                    result.shadow = wrapperModel;
                } else if ("bk.components.TextInputMaskExtension".equals(currentName)) {
                    // The mask extension keeps only the mask string; other keys are skipped.
                    MaskModel maskModel = new MaskModel();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            if (LogUtil.hasField(renderContext, "mask")) {
                                maskModel.mask = renderContext.value().isNull() ? null : renderContext.value().asString();
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        maskModel = null;
                    }
                    result.textInputMaskExtension = maskModel;
                } else if ("bk.components.ColorDrawable".equals(currentName)) {
                    // ColorDrawable reads its color with Color.parseColor, so "#00FF00" works,
                    // while a malformed value throws IllegalArgumentException out of parseTree.
                    ColorDrawable colorDrawable = new ColorDrawable();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            if (LogUtil.hasField(renderContext, "color")) {
                                colorDrawable.color = Color.parseColor(renderContext.value().asString());
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        colorDrawable = null;
                    }
                    result.colorDrawable = colorDrawable;
                } else if ("bk.components.StateDrawable".equals(currentName)) {
                    // StateDrawable holds state_items. As with children elsewhere, the list stays
                    // null when the value is not an array.
                    StateDrawable stateDrawable = new StateDrawable();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            if (LogUtil.hasField(renderContext, "state_items")) {
                                List<StateDrawableItem> parseList3 = null;
                                if (renderContext.currentToken() == JsonToken.START_ARRAY) {
                                    parseList3 = new ArrayList<StateDrawableItem>();
                                    while (renderContext.nextToken() != JsonToken.END_ARRAY) {
                                        // Each entry is parsed as DrawableModel, the class
                                        // registered to GarvoriaFactory in the static block, and
                                        // then cast. An entry that parses to any other
                                        // DrawableModel subclass makes the cast throw
                                        // ClassCastException; null results are skipped.
                                        final StateDrawableItem item = (StateDrawableItem) AppSettings.getInstance().parse(renderContext, DrawableModel.class);
                                        if (item != null) {
                                            parseList3.add(item);
                                        }
                                    }
                                }
                                stateDrawable.stateItems = parseList3;
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        stateDrawable = null;
                    }
                    result.stateDrawable = stateDrawable;
                } else if ("bk.components.StateDrawableItem".equals(currentName)) {
                    // A StateDrawableItem pairs a state string with a DecorationModel drawable;
                    // keys other than state and drawable are ignored.
                    StateDrawableItem stateDrawableItem = new StateDrawableItem();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName16 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("state".equals(currentName16)) {
                                stateDrawableItem.state = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("drawable".equals(currentName16)) {
                                stateDrawableItem.drawable = AppSettings.getInstance().parse(renderContext, DecorationModel.class);
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        stateDrawableItem = null;
                    }
                    result.stateDrawableItem = stateDrawableItem;
                } else if ("bk.components.RippleDrawable".equals(currentName)) {
                    // For RippleDrawable, ripple_color must be a color string that
                    // Color.parseColor accepts; content and fallback are each parsed as a
                    // DecorationModel.
                    RippleDrawable rippleDrawable = new RippleDrawable();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName17 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("ripple_color".equals(currentName17)) {
                                rippleDrawable.rippleColor = Color.parseColor(renderContext.value().asString());
                            } else if ("content".equals(currentName17)) {
                                rippleDrawable.content = AppSettings.getInstance().parse(renderContext, DecorationModel.class);
                            } else if ("fallback".equals(currentName17)) {
                                rippleDrawable.fallback = AppSettings.getInstance().parse(renderContext, DecorationModel.class);
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        rippleDrawable = null;
                    }
                    result.rippleDrawable = rippleDrawable;
                } else if ("bk.components.internal.Merge".equals(currentName)) {
                    // Merge collects child Components parsed through the registry. Null results
                    // are dropped, and a value that is not an array leaves children null.
                    MergeModel mergeModel = new MergeModel();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            if (LogUtil.hasField(renderContext, "children")) {
                                List<Component> parseList4 = null;
                                if (renderContext.currentToken() == JsonToken.START_ARRAY) {
                                    parseList4 = new ArrayList<Component>();
                                    while (renderContext.nextToken() != JsonToken.END_ARRAY) {
                                        final Component child4 = AppSettings.getInstance().parse(renderContext, Component.class);
                                        if (child4 != null) {
                                            parseList4.add(child4);
                                        }
                                    }
                                }
                                mergeModel.children = parseList4;
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        mergeModel = null;
                    }
                    result.merge = mergeModel;
                } else if ("bk.components.internal.Action".equals(currentName)) {
                    // Action and Inflatable each store one parsed action, taken from handler and
                    // from inflate_callback respectively.
                    ActionComponent actionComponent = new ActionComponent();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            if (LogUtil.hasField(renderContext, "handler")) {
                                actionComponent.handler = ActionParser.parseAction(renderContext.value());
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        actionComponent = null;
                    }
                    result.action = actionComponent;
                } else if ("bk.components.internal.Inflatable".equals(currentName)) {
                    InflatableModel inflatableModel = new InflatableModel();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            if (LogUtil.hasField(renderContext, "inflate_callback")) {
                                inflatableModel.inflateCallback = ActionParser.parseAction(renderContext.value());
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        inflatableModel = null;
                    }
                    result.inflatable = inflatableModel;
                } else if ("bk.components.Collection".equals(currentName)) {
                    // In Collection, snap and snap_style go through PropertyParser into scrollMode
                    // and scrollConfig. The three spacing keys go through LogUtil.parseFloat, and
                    // supports_sticky_headers is stored as retainItemViews.
                    CollectionModel collectionModel = new CollectionModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        collectionModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName18 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("direction".equals(currentName18)) {
                                collectionModel.direction = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("snap".equals(currentName18)) {
                                collectionModel.scrollMode = PropertyParser.parseSnap(renderContext.value().asString());
                            } else if ("snap_style".equals(currentName18)) {
                                collectionModel.scrollConfig = PropertyParser.parseSnapStyle(renderContext.value().asString());
                            } else if ("item_spacing".equals(currentName18)) {
                                collectionModel.itemSpacing = LogUtil.parseFloat(renderContext);
                            } else if ("spacing_before".equals(currentName18)) {
                                collectionModel.leadingSpacing = LogUtil.parseFloat(renderContext);
                            } else if ("spacing_after".equals(currentName18)) {
                                collectionModel.trailingSpacing = LogUtil.parseFloat(renderContext);
                            } else if ("scroll_check_direction".equals(currentName18)) {
                                collectionModel.scrollCheckDirection = renderContext.value().asInt();
                            } else if ("on_scroll".equals(currentName18)) {
                                collectionModel.onScrollAction = ActionParser.parseAction(renderContext.value());
                            } else if ("on_scroll_snap".equals(currentName18)) {
                                collectionModel.scrollModeAction = ActionParser.parseAction(renderContext.value());
                            } else if ("supports_sticky_headers".equals(currentName18)) {
                                collectionModel.retainItemViews = renderContext.value().asBoolean();
                            } else {
                                ValueFactory.parseProperty(collectionModel, currentName18, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        collectionModel.finish();
                    }
                    result.collection = collectionModel;
                } else if ("bk.components.Switch".equals(currentName)) {
                    // Switch reads checked as a boolean; every other key goes to parseProperty.
                    SwitchModel switchModel = new SwitchModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        switchModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName19 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("checked".equals(currentName19)) {
                                switchModel.checked = renderContext.value().asBoolean();
                            } else {
                                ValueFactory.parseProperty(switchModel, currentName19, renderContext);
                            }
                            renderContext.skipChildren();
                        }
                        switchModel.finish();
                    }
                    result.switchComponent = switchModel;
                } else if ("bk.components.ProgressBar".equals(currentName)) {
                    // ProgressBar has no keys of its own: every property goes to parseProperty,
                    // and finish() runs afterwards.
                    ProgressModel progressModel = new ProgressModel();
                    if (renderContext.currentToken() != JsonToken.START_OBJECT) {
                        renderContext.skipChildren();
                        progressModel = null;
                    } else {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String progressName = renderContext.currentName();
                            renderContext.nextToken();
                            ValueFactory.parseProperty(progressModel, progressName, renderContext);
                            renderContext.skipChildren();
                        }
                        progressModel.finish();
                    }
                    result.progressBar = progressModel;
                } else if ("bk.components.AccessibilityExtension".equals(currentName)) {
                    // AccessibilityExtension keeps enabled, label and role and drops every other
                    // key without a fallback.
                    AccessibilityModel accessibilityModel = new AccessibilityModel();
                    if (renderContext.currentToken() == JsonToken.START_OBJECT) {
                        while (renderContext.nextToken() != JsonToken.END_OBJECT) {
                            final String currentName20 = renderContext.currentName();
                            renderContext.nextToken();
                            if ("enabled".equals(currentName20)) {
                                accessibilityModel.enabled = renderContext.value().asBoolean();
                            } else if ("label".equals(currentName20)) {
                                accessibilityModel.label = renderContext.value().isNull() ? null : renderContext.value().asString();
                            } else if ("role".equals(currentName20)) {
                                accessibilityModel.role = renderContext.value().isNull() ? null : renderContext.value().asString();
                            }
                            renderContext.skipChildren();
                        }
                    } else {
                        renderContext.skipChildren();
                        accessibilityModel = null;
                    }
                    result.accessibilityExtension = accessibilityModel;
                } else if ("bk.components.DatetimeTextProvider".equals(currentName)) {
                    // Datetime text providers and gradients are parsed by ValueFactory helpers,
                    // which receive the context positioned on the value.
                    result.datetimeTextProvider = ValueFactory.parseDatetime(renderContext);
                } else if ("bk.components.GradientDrawable".equals(currentName)) {
                    result.gradientDrawable = ValueFactory.parseGradient(renderContext);
                }
                // Runs for every component key, matched or not, so an unknown type name such as
                // "xx.Unknown" has its whole value skipped, and the loop resumes at the next key.
                renderContext.skipChildren();
            }
        }
        // result is null only when the outer value was not an object. A component value that was
        // not an object nulls only its own field.
        Preconditions.checkNotNull(result);
        // build() turns the filled tree into the DrawableModel that is returned.
        return result.build();
    }

    /**
     * Rebuilds the fragment for the static currentScreen name in the same view id that pushScreen
     * and onBackPressed use; when no name has been recorded (null or empty), nothing happens. The
     * transaction is not added to the back stack, so back navigation stays as it was.
     */
    public void showCurrentScreenTitle() {
        if (!TextUtils.isEmpty(ScreenNavigator.currentScreen)) {
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(2131297109, this.createFragment(ScreenNavigator.currentScreen));
            transaction.commit();
        }
    }

    public abstract String resolveParam(final Map<String, String> p0, final String p1);

    /**
     * Called by ScreenNavigator.handleCase with the case name, the remaining parameters and a
     * BloksDialogOwner created for that case name.
     */
    public abstract void dispatchAction(final String p0, final Map<String, String> p1, final BloksDialogOwner p2);

    /**
     * Maps a screen name to its fragment. pushScreen calls it for a new screen, onBackPressed for
     * the screen being returned to, and showCurrentScreenTitle for the last pushed name.
     */
    public abstract GarvoriaDialogFragment createFragment(final String p0);

    /**
     * Called from applyScreenParams when the pushed parameters contain camera_permission, after
     * the new parameter map is in place.
     */
    public abstract void prepareScreen();

    @Override
    public void onBackPressed() {
        // A backpress owner found in listeners takes over the back key completely: it gets
        // on_success, no fragment is popped, pop() is not called and the activity stays open.
        // applyScreenParams clears listeners on each push and calls createOwner with "backpress"
        // only when an action event is supplied.
        final BloksDialogOwner garvoriaDialogOwner = this.screenState.listeners.get("backpress");
        if (garvoriaDialogOwner != null) {
            garvoriaDialogOwner.onResult("on_success");
        } else {
            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            // With one back stack entry or none, popping would leave nothing to show, so the
            // activity finishes as cancelled and returns its launching intent, extras included.
            if (fragmentManager.getBackStackEntryCount() <= 1) {
                this.setResult(RESULT_CANCELED, this.getIntent());
                this.finish();
            } else {
                // popBackStack only queues the pop; executePendingTransactions applies it, so the
                // count read below already leaves out the removed entry. For example, entries [A,
                // B] become [A], the count is 1, and entry 0 gives the name A.
                fragmentManager.popBackStack();
                fragmentManager.executePendingTransactions();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                final FragmentManager fragmentManager2 = this.getSupportFragmentManager();
                final int backStackCount = this.getSupportFragmentManager().getBackStackEntryCount();
                // Re-show the screen named by the back stack entry that is now on top.
                transaction.replace(2131297109, this.createFragment(fragmentManager2.getBackStackEntryAt(backStackCount - 1).getName()));
                transaction.commit();
                // The parameter stack is popped only on this path, once for each fragment popped
                // by the back key.
                this.screenState.pop();
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // A non-null screen_params extra is cast to a String map, so callers must put a
        // Map<String, String> there.
        final Serializable objectExtra = this.getIntent().getSerializableExtra("screen_params");
        // Listeners are cleared and a fresh map is pushed before setParams, the same order
        // applyScreenParams uses for a pushed screen, so the first screen starts with a map of its
        // own.
        this.screenState.listeners.clear();
        this.screenState.stack.add(new HashMap<String, String>());
        if (objectExtra != null) {
            this.screenState.setParams((Map<String, String>) objectExtra);
        }
        // A new AppSettings singleton is installed before super.onCreate, so code that runs during
        // the superclass's creation already sees this activity's controller, the static
        // deserializer map and flags built from two false values.
        AppSettings.INSTANCE = new AppSettings(this.getApplicationContext(), this.garvoriaController, GarvoriaScreenActivity.deserializers, new RuntimeFlags(false, false));
        super.onCreate(bundle);
        try {
            // SoLoader is initialised before the native-backed Yoga layout types are used; an
            // IOException from init is caught and ignored, so setup goes on.
            SoLoader.init(this.getApplicationContext(), 0);
        }
        catch (IOException ex) {}
        this.setContentView(2131492902);
        // The toolbar becomes the support action bar with an empty title and no content insets,
        // and the up arrow is enabled whenever the action bar exists.
        final Toolbar toolbar = (Toolbar) this.findViewById(2131298479);
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        this.setSupportActionBar(toolbar);
        final androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon is wrapped in a TintedDrawable and given a SRC_ATOP color filter
        // from a color resource; a tap on it goes to a BackPressClickListener built with this
        // activity.
        final TintedDrawable navigationIcon = new TintedDrawable(ContextCompat.getDrawable(this, 2131231222));
        navigationIcon.setColorFilter(this.getResources().getColor(2131099813), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Each map in the shared parameter stack is emptied in place, and the listener map is
        // cleared; the emptied maps stay in the stack.
        super.onDestroy();
        final PermissionChecker screenState = this.screenState;
        for (final Map map : screenState.stack) {
            map.clear();
        }
        screenState.listeners.clear();
    }

    /**
     * Receives navigation and dialog requests through MapConverter and carries them out on the
     * activity found from each call's GarvoriaContext. Besides the static name of the last pushed
     * screen, it holds only the shared PermissionChecker and AppResources.
     */
    public static class ScreenNavigator implements MapConverter.Navigator
    {
        /**
         * Static, so the last name passed to pushScreen outlives the activity instance and is what
         * showCurrentScreenTitle shows again. Only pushScreen assigns it; back navigation leaves
         * it unchanged.
         */
        public static String currentScreen;
        public final PermissionChecker screenState;
        public final AppResources clock;
        
        public ScreenNavigator(final PermissionChecker screenState, final AppResources clock) {
            this.screenState = screenState;
            this.clock = clock;
        }

        // The alert's button listeners: each reports its button to the owner and closes the alert.
        public static void onPositiveClick(final BloksDialogOwner owner, final AlertDialog alertDialog, final DialogInterface dialog, final int which) {
            owner.onResult("on_press_positive");
            alertDialog.dismiss();
        }

        /**
         * Same effect as onPositiveClick and onPositiveDismiss: all three report on_press_positive
         * and dismiss the alert.
         */
        public static void onPositiveButton(final BloksDialogOwner owner, final AlertDialog alertDialog, final DialogInterface dialog, final int which) {
            owner.onResult("on_press_positive");
            alertDialog.dismiss();
        }

        public static void onPositiveDismiss(final BloksDialogOwner owner, final AlertDialog alertDialog, final DialogInterface dialog, final int which) {
            owner.onResult("on_press_positive");
            alertDialog.dismiss();
        }

        /**
         * The negative and neutral variants differ from the positive ones only in their result
         * keys, on_press_negative and on_press_neutral.
         */
        public static void onNegativeClick(final BloksDialogOwner owner, final AlertDialog alertDialog, final DialogInterface dialog, final int which) {
            owner.onResult("on_press_negative");
            alertDialog.dismiss();
        }

        public static void onNeutralClick(final BloksDialogOwner owner, final AlertDialog alertDialog, final DialogInterface dialog, final int which) {
            owner.onResult("on_press_neutral");
            alertDialog.dismiss();
        }
        
        /**
         * Applies the control parameters of one push and then opens a new parameter level for the
         * pushed screen. The four control keys are removed from the caller's HashMap in place, so
         * they never reach setParams.
         */
        public final void applyScreenParams(final GarvoriaContext garvoriaContext, final GarvoriaScreenActivity garvoriaScreenActivity, final HashMap<String, String> hashMap, final ActionEvent actionEvent) {
            final String s = hashMap.remove("clear_backstack");
            final String s2 = hashMap.remove("get_params_from_stack");
            final String s3 = hashMap.remove("orientation");
            final String s4 = hashMap.remove("camera_permission");
            // Only the exact string "1" requests portrait (1, SCREEN_ORIENTATION_PORTRAIT). A
            // missing key or any other value sets 10, SCREEN_ORIENTATION_FULL_SENSOR, so every
            // push sets an orientation.
            if (TextUtils.equals(s3, "1")) {
                garvoriaScreenActivity.setRequestedOrientation(1);
            }
            else {
                garvoriaScreenActivity.setRequestedOrientation(10);
            }
            // The copy of the map from stack.peek() is taken before any clear_backstack pops
            // below, so inherited parameters come from the level that issued the push.
            final HashMap<String, String> stackParams = new HashMap<String, String>(this.screenState.stack.peek());
            HashMap<String, String> params = hashMap;
            // get_params_from_stack only needs to be present; its value is ignored. The pushed
            // parameters are laid over the inherited copy, so pushed keys win: inherited {a=1,
            // b=2} and pushed {b=3} give {a=1, b=3}.
            if (s2 != null) {
                stackParams.putAll(hashMap);
                params = stackParams;
            }
            // clear_backstack, with any value, pops every fragment entry and calls
            // screenState.pop() once per entry. popBackStack is asynchronous, so the count in the
            // loop condition does not shrink while looping: with three entries the loop runs three
            // times.
            if (s != null) {
                final FragmentManager fragmentManager = garvoriaScreenActivity.getSupportFragmentManager();
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                    fragmentManager.popBackStack();
                    this.screenState.pop();
                }
            }
            // Listeners from the previous screen are dropped before the new level is pushed, so an
            // earlier backpress owner is no longer found for the new screen.
            this.screenState.listeners.clear();
            this.screenState.stack.add(new HashMap<String, String>());
            // setParams receives either the caller's map without its control keys or the merged
            // copy built above.
            this.screenState.setParams((Map<String, String>) params);
            // createOwner is called with "backpress", the same key onBackPressed looks up in
            // listeners.
            if (actionEvent != null) {
                this.screenState.createOwner(garvoriaContext, actionEvent, "backpress");
            }
            // prepareScreen runs last, after the new parameters are set, and only when
            // camera_permission was present.
            if (s4 != null) {
                garvoriaScreenActivity.prepareScreen();
            }
        }
        
        /**
         * Dismisses the progress dialog held by the context's ScreenDialogs; a null dialog means
         * nothing happens.
         */
        @Override
        public void dismissProgress(final GarvoriaContext garvoriaContext) {
            final ProgressDialog progressDialog = MapConverter.getDialogs(garvoriaContext).progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        
        /**
         * Finishes the activity without setting a result; finishWithResult below sets one first.
         */
        @Override
        public void finishScreen(final GarvoriaContext garvoriaContext) {
            MapConverter.getScreen(garvoriaContext).finish();
        }
        
        /**
         * Any non-zero n becomes -1 (Activity.RESULT_OK) and zero becomes 0 (RESULT_CANCELED), so
         * n = 2 and n = -5 both give RESULT_OK. The result intent is the launching intent, so its
         * original extras go back too; finish_activity_result is added only when a map is given.
         */
        @Override
        public void finishWithResult(final GarvoriaContext garvoriaContext, int n, final HashMap<String, String> hashMap) {
            if (n != 0) {
                n = -1;
            }
            else {
                n = 0;
            }
            final Activity screen = MapConverter.getScreen(garvoriaContext);
            final Intent intent = screen.getIntent();
            if (hashMap != null) {
                intent.putExtra("finish_activity_result", hashMap);
            }
            screen.setResult(n, intent);
            screen.finish();
        }
        
        /**
         * Runs the activity's back handling first and merges the results afterwards, so they land
         * in the map stack.peek() returns after that handling, including any screenState.pop().
         * When a backpress owner took the back press, nothing was popped, and the results go into
         * the current level.
         */
        @Override
        public void goBackWithResult(final GarvoriaContext garvoriaContext, final HashMap<String, String> hashMap) {
            MapConverter.getScreen(garvoriaContext).onBackPressed();
            this.screenState.stack.peek().putAll(hashMap);
        }
        
        /**
         * The case key is removed before dispatch, so the subclass sees only the other parameters,
         * and the same case name keys the owner created for it.
         */
        @Override
        public void handleCase(final GarvoriaContext garvoriaContext, final HashMap<String, String> hashMap, final ActionEvent actionEvent) {
            final GarvoriaScreenActivity screen = MapConverter.getScreen(garvoriaContext);
            final String s = hashMap.remove("case");
            screen.dispatchAction(s, hashMap, this.screenState.createOwner(garvoriaContext, actionEvent, s));
        }
        
        /**
         * Starts an ACTION_VIEW intent for the parsed URI from the activity; if no installed app
         * handles it, startActivity throws ActivityNotFoundException.
         */
        @Override
        public void openUrl(final GarvoriaContext garvoriaContext, final String s) {
            MapConverter.getScreen(garvoriaContext).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        }
        
        /**
         * Records the name, applies the parameters, which may queue back stack pops and always
         * opens a new parameter level, and then adds the new fragment to the back stack under the
         * screen name. onBackPressed later rebuilds it by passing that getName() value to
         * createFragment.
         */
        @Override
        public void pushScreen(final GarvoriaContext garvoriaContext, final String s, final HashMap<String, String> hashMap, final ActionEvent actionEvent) {
            ScreenNavigator.currentScreen = s;
            final GarvoriaScreenActivity screen = MapConverter.getScreen(garvoriaContext);
            // screen_name is written only when the intent already has extras; an intent with none
            // is left as it is.
            final Bundle extras = ((Activity) screen).getIntent().getExtras();
            if (extras != null) {
                // getExtras() returns a copy, so the name is written to the intent itself.
                ((Activity) screen).getIntent().putExtra("screen_name", s);
            }
            this.applyScreenParams(garvoriaContext, screen, hashMap, actionEvent);
            // Uses the FragmentManager held by the context's ScreenDialogs. Transactions run in
            // commit order, so this one runs after any pops queued by clear_backstack and ends up
            // on top.
            final FragmentTransaction transaction = MapConverter.getDialogs(garvoriaContext).fragmentManager.beginTransaction();
            transaction.replace(2131297109, screen.createFragment(s));
            transaction.addToBackStack(s);
            transaction.commit();
        }
        
        /**
         * Configures and shows the single AlertDialog held by the context's ScreenDialogs, and
         * message must be present. Buttons are set slot by slot, so a slot not named in this call
         * keeps whatever an earlier call set on the same dialog.
         */
        @Override
        public void showAlert(final GarvoriaContext garvoriaContext, final HashMap<String, String> hashMap, final ActionEvent actionEvent) {
            final ScreenDialogs dialogs = MapConverter.getDialogs(garvoriaContext);
            final String s = hashMap.get("message");
            Preconditions.checkNotNull(s);
            final AlertDialog alertDialog = dialogs.alertDialog;
            alertDialog.setMessage(s);
            alertDialog.setCanceledOnTouchOutside(false);
            // One owner, keyed alert_dialog, is shared by every button listener and by the key
            // listener below.
            final BloksDialogOwner garvoriaDialogOwner = this.screenState.createOwner(garvoriaContext, actionEvent, "alert_dialog");
            final String s2 = hashMap.get("button_info");
            // An empty or missing button_info gives the single default positive button in the else
            // branch.
            if (!TextUtils.isEmpty(s2)) {
                // Pairs of "<button key>|<label>".
                final String[] split = s2.split("\\|");
                // "positive_btn_label|Yes|negative_btn_label|No" splits into four parts and sets
                // two buttons, at i = 0 and i = 2. An odd trailing part is ignored: with three
                // parts only i = 0 runs.
                for (int i = 0; i <= split.length - 2; i += 2) {
                    final String s3 = split[i + 1];
                    // This default listener is kept only for an unrecognised key; each known key
                    // replaces it.
                    DialogInterface.OnClickListener onClickListener = new DialogDismissClickListener(garvoriaDialogOwner, alertDialog);
                    final String s4 = split[i];
                    final int button;
                    // -1, -2 and -3 are the AlertDialog slots BUTTON_POSITIVE, BUTTON_NEGATIVE and
                    // BUTTON_NEUTRAL, and each known key picks its listener class in its own case.
                    switch (s4) {
                        case "positive_btn_label":
                            onClickListener = new DialogNeutralClickListener(garvoriaDialogOwner, alertDialog);
                            button = -1;
                            break;
                        case "negative_btn_label":
                            button = -2;
                            onClickListener = new DialogConfirmClickListener(garvoriaDialogOwner, alertDialog);
                            break;
                        case "neutral_btn_label":
                            button = -3;
                            onClickListener = new DialogOtherClickListener(garvoriaDialogOwner, alertDialog);
                            break;
                        // An unrecognised key still sets the positive slot, with the
                        // DialogDismissClickListener default, so it replaces a positive button set
                        // earlier in the same string.
                        default:
                            button = -1;
                            break;
                    }
                    alertDialog.setButton(button, s3, onClickListener);
                }
            }
            else {
                // Without button_info, the positive slot gets a label from string resources and a
                // DialogCancelClickListener.
                alertDialog.setButton(-1, this.clock.getString(2131822262), new DialogCancelClickListener(garvoriaDialogOwner, alertDialog));
            }
            // DialogBackKeyListener is given the same owner as the buttons.
            alertDialog.setOnKeyListener(new DialogBackKeyListener(garvoriaDialogOwner));
            alertDialog.show();
        }
        
        /**
         * Reuses the shared ProgressDialog. One that is showing is dismissed, given the new
         * message and shown again as indeterminate and not cancelable, so the back key does not
         * close it; a null dialog means nothing happens.
         */
        @Override
        public void showProgress(final GarvoriaContext garvoriaContext, final String message) {
            final ProgressDialog progressDialog = MapConverter.getDialogs(garvoriaContext).progressDialog;
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }
}
