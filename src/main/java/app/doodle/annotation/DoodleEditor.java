/*
 * Drives a drawing and text overlay on a media preview: the constructor binds the doodle view,
 * color picker and text editor, and initViews wires the tool buttons. Taps, shape changes and
 * color-dialog results all end in updateToolbar, which recolors the three tool icons, slides the
 * color picker in or out, dims buttons while the text panel is open and recomputes doodle
 * visibility. With useLayoutRules, opening the text panel blurs a bitmap from the BlurSource on a
 * background task, and closing the panel cancels it and restores the source. initViews must run
 * before any toolbar update.
 */
package app.doodle.annotation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvedor.R;
import com.lanvedor.doodle.ColorPickerView;
import com.lanvedor.doodle.DoodleView;
import com.lanvedor.filter.FilterUtils;
import com.lanvedor.gallerypicker.MediaPreviewFragment;

import app.doodle.annotation.text.FontProvider;
import app.doodle.annotation.text.LayoutChangeListener;
import app.doodle.annotation.text.StyleProvider;
import app.doodle.annotation.text.TextEditor;
import app.doodle.annotation.text.ToolsetFactory;
import shape.bubble.BubbleShape;
import app.doodle.annotation.shape.TextBubble;
import app.util.AsyncTaskRunner;
import app.util.Preconditions;
import app.util.TaskExecutor;
import app.util.ViewHider;
import app.locale.AppResources;
import app.core.CoreServices;
import app.pack.PackActions;
import app.pack.PackRepository;
import app.stickers.PackSource;
import app.emoji.ChatAnalytics;
import common.anim.FadeAnimations;

import java.lang.ref.WeakReference;

public class DoodleEditor {
    /**
     * Palette type passed to the color picker whenever pen mode is toggled from the toolbar.
     */
    private static final int COLORS_TYPE_NORMAL = 1;
    public IconDrawable shapeIcon;
    public IconDrawable colorIcon;

    public View rootView;
    public ImageView textButton;
    public ImageView fontButton;
    public ImageView penButton;
    public ImageView undoButton;
    public View alternateAnchor;
    public View anchorView;
    public View doneButton;

    public final AppResources rtlHelper;
    public final TaskExecutor executor;

    public DoodleView doodleView;
    public RelativeLayout containerLayout;

    public BlurSource bitmapSource;
    public TextEditor textEditor;

    public View textPanel;
    public ColorPickerView colorPicker;
    public View toolbarView;

    /**
     * Must also be a MediaPreviewFragment.EditorCallbacks, since hideColorPalette and
     * onToolbarShown cast it to reach the fragment's controls.
     */
    public EditorListener editorListener;

    /**
     * Routes the four tool buttons by view id: textButton toggles pen mode, fontButton opens or
     * closes the text panel, penButton opens the text dialog for a new bubble when the doodle is
     * editable, and undoButton clears the selection and leaves pen mode.
     */
    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View state) {
            int id = state.getId();
            if (id == DoodleEditor.this.textButton.getId()) {
                DoodleEditor.this.onTextEditorOpened();
            } else if (id == DoodleEditor.this.fontButton.getId()) {
                DoodleEditor.this.onTextEditorClosed();
            } else if (id == DoodleEditor.this.penButton.getId()) {
                DoodleEditor editor = DoodleEditor.this;
                if (editor.doodleView.isEditable()) {
                    editor.showTextEditor(null);
                }
            } else if (id == DoodleEditor.this.undoButton.getId()) {
                DoodleEditor.this.onPanelShown();
            }
        }
    };

    public final ViewHider hider;
    public IconDrawable pencilIcon;

    /**
     * Main-looper handler, so runnables posted from showTextEditor run on the UI thread; it is
     * also shared with the gesture target.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Result of BlurSource.prepareForBlur; closeTextPanel calls restoreAfterBlur only when this is
     * true.
     */
    public boolean wasBlurred;
    /**
     * Blur currently running, if any; starting a new one cancels the previous, so only the latest
     * result reaches the doodle background.
     */
    public BlurTask blurTask;
    /**
     * Kept so the next embedding removes the old listener from the input bar before adding a new
     * one, instead of stacking listeners.
     */
    private View.OnLayoutChangeListener inputBarLayoutListener;
    public GestureHandler gestureHandler;
    public boolean isEmbedded;
    /**
     * Gates the anchor layout rules in updateToolbarLayout and the blurred background when the
     * text panel opens.
     */
    public final boolean useLayoutRules;
    public Activity activity;

    public DoodleEditor(Activity activity, ViewHider hider, TaskExecutor executor, CoreServices coreServices,
            ChatAnalytics analytics, FontProvider fontProvider, AppResources rtlHelper, PackRepository packRepository,
            PackActions packActions, StyleProvider styleProvider, ToolsetFactory toolsetFactory, PackSource packSource,
            View rootView, EditorListener editorListener, TextEditor.Callback textEditorCallback, BlurSource bitmapSource,
            boolean embedded, boolean enableTextStyles, boolean useLayoutRules, boolean enableEmoji) {
        this.activity = activity;
        this.hider = hider;
        this.executor = executor;
        this.rtlHelper = rtlHelper;
        this.rootView = rootView;
        this.editorListener = editorListener;
        this.bitmapSource = bitmapSource;
        this.useLayoutRules = useLayoutRules;
        // The resource ids below are looked up in rootView, so the constructor needs the full
        // editor layout already inflated.
        findViewById(2131296894).setVisibility(View.VISIBLE);
        Resources resources = activity.getResources();
        // These are static fields, so the sizes apply to every BubbleShape, not only the shapes of
        // this editor.
        BubbleShape.handleSize = resources.getDimension(2131165466);
        BubbleShape.handleMargin = resources.getDimension(2131165468);
        BubbleShape.minSize = resources.getDimension(2131165465);
        BubbleShape.touchSlop = resources.getDimension(2131165467);
        BubbleShape.borderWidth = resources.getDimension(2131165464);
        BubbleShape.strokeWidth = resources.getDimension(2131165463);
        DoodleView view = (DoodleView) findViewById(2131296895);
        doodleView = view;
        view.setPenMode(false);
        colorPicker = (ColorPickerView) findViewById(2131296702);
        // Start the doodle stroke from the picker's current size and color so the first stroke
        // matches what the picker shows.
        doodleView.setStroke(colorPicker.getSize(), colorPicker.getColor());
        colorPicker.setListener(new ColorPickerView.Listener() {
            // A finished adjustment commits the stroke to the doodle, while live changes only
            // update it; both refresh the icons.
            @Override
            public void onStrokeCommitted() {
                DoodleEditor.this.doodleView.commitStroke();
                DoodleEditor.this.updateToolbar();
            }

            @Override
            public void onStrokeChanged(float size, int color) {
                DoodleEditor.this.doodleView.setStroke(size, color);
                DoodleEditor.this.updateToolbar();
            }
        });
        pencilIcon = new IconDrawable(activity, 2131231262);
        shapeIcon = new IconDrawable(activity, 2131231263);
        colorIcon = new IconDrawable(activity, 2131231264);
        textPanel = findViewById(2131298225);
        TextEditor editor = new TextEditor(activity, hider, executor, coreServices, analytics, fontProvider, rtlHelper,
                packRepository, packActions, styleProvider, toolsetFactory, packSource, textPanel,
                new TextPanelCallback(this, textEditorCallback), enableTextStyles, useLayoutRules, enableEmoji);
        this.textEditor = editor;
        int color = colorPicker.getColor();
        float minSize = colorPicker.getMinSize();
        // Seed the text editor with the picker's color and minimum size, then refresh the style
        // panel so it redraws with them; onTextEditorClosed repeats this each time the panel
        // opens.
        editor.color = color;
        editor.minSize = minSize;
        editor.stylePanel.adapter.refresh();
        View overlayView = findViewById(2131298527);
        gestureHandler = new GestureHandler(new GestureTarget(handler, doodleView, overlayView), new GestureHandler.Callback() {});
        toolbarView = findViewById(2131296704);
        isEmbedded = false;
        // initViews runs here only when the root contains the view initViews uses as backButton;
        // otherwise the caller must invoke it with the container that holds the toolbar before
        // anything touches the buttons.
        if (findViewById(2131298462) != null) {
            initViews(rootView, embedded);
        }
    }

    /**
     * Sets the color icon's tint and invalidates it so the drawable redraws with the new value.
     */
    public static void updateColorIcon(DoodleEditor editor, int colorId) {
        editor.colorIcon.color = colorId;
        editor.colorIcon.invalidateSelf();
    }

    /**
     * Fades out the toolbar, undo button and palette together with one shared 300 ms animation;
     * does nothing when the toolbar is already hidden, so repeated calls notify the listener only
     * once.
     */
    public static void hideToolbars(DoodleEditor editor, View undoButton, View palette) {
        if (editor.toolbarView.getVisibility() == View.VISIBLE) {
            editor.toolbarView.setVisibility(View.INVISIBLE);
            undoButton.setVisibility(View.INVISIBLE);
            palette.setVisibility(View.INVISIBLE);

            final Animation fadeAnim = FadeAnimations.create(1.0F, 0.0F, 300L);
            editor.toolbarView.startAnimation(fadeAnim);
            undoButton.startAnimation(fadeAnim);
            palette.startAnimation(fadeAnim);

            editor.editorListener.onControlsHidden();

            // Immersive flags; the stable-layout flag is only available from API 16
            ((View) editor.doodleView).setSystemUiVisibility(Build.VERSION.SDK_INT >= 16 ? 1286:1282);
        }
    }

    /**
     * Applies a closed color dialog: with no bubble, non-empty text becomes a new text shape; with
     * a bubble, empty text deletes it and anything else updates it. The dialog's color then
     * becomes the picker and stroke color.
     */
    public static void applyColorDialogResult(DoodleEditor editor, TextBubble bubble, ColorDialog dialog, DialogInterface dialogInterface) {
        if(bubble == null) {
            if (!TextUtils.isEmpty(dialog.text)) {
                editor.doodleView.addText(dialog.text, dialog.color, dialog.textSize);
            }
        } else {
            bubble.isEditing = false;
            if(TextUtils.isEmpty(dialog.text)) {
                editor.doodleView.removeText(bubble);
            } else {
                editor.doodleView.updateText(bubble, dialog.text, dialog.color, dialog.textSize);
            }
        }

        editor.colorPicker.setColor(dialog.color);
        editor.doodleView.setStrokeColor(dialog.color);
        ((View) editor.doodleView).invalidate();
        editor.editorListener.onControlsShown();

        // The dialog may have been dismissed by a tap on one of the tool buttons
        if(editor.isPointInView(editor.fontButton, dialog.touchX, dialog.touchY)) {
            editor.onTextEditorClosed();
        } else if(!editor.doodleView.isPenMode() && editor.isPointInView(editor.textButton, dialog.touchX, dialog.touchY)) {
            editor.onTextEditorOpened();
        } else if(editor.isPointInView(editor.penButton, dialog.touchX, dialog.touchY)) {
            editor.doodleView.setCurrentShape(null);
        } else if(editor.undoButton.getVisibility() == View.VISIBLE && editor.isPointInView(editor.undoButton, dialog.touchX, dialog.touchY)) {
            editor.onPanelShown();
        }
        // The checks form an else-if chain, so at most one button reacts, with fontButton taking
        // precedence; textButton is skipped in pen mode and undoButton when hidden. The toolbar is
        // refreshed in every case.
        editor.updateToolbar();
    }

    public final View findViewById(int id) {
        return this.rootView.findViewById(id);
    }

    /**
     * Pins the container layout beside whichever anchor is visible, preferring alternateAnchor:
     * LEFT_OF it in left-to-right layouts, RIGHT_OF otherwise. Needs initViews to have set the
     * anchors and the container.
     */
    public final void updateToolbarLayout() {
        if(useLayoutRules) {
            View anchor = alternateAnchor.getVisibility() == View.VISIBLE ? alternateAnchor : anchorView;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule((!rtlHelper.isLtr()) ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, anchor.getId());
            containerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds the toolbar views from container, attaches click handlers and the shape listener, then
     * lays out the footer and refreshes the toolbar; every later toolbar method relies on the
     * fields set here.
     */
    public void initViews(View container, boolean embedded) {
        isEmbedded = embedded;
        anchorView = container.findViewById(2131296389);
        alternateAnchor = container.findViewById(2131297884);
        containerLayout = (RelativeLayout) container.findViewById(2131298478);
        doneButton = container.findViewById(2131298536);
        // The done button's visibility follows whether the doodle holds any shapes; closeTextPanel
        // and updateToolbar repeat this rule.
        doneButton.setVisibility(doodleView.hasShapes() ? 0 : 8);
        doneButton.setOnClickListener(new DoneClickListener(this));
        doneButton.setOnLongClickListener(new DoneLongClickListener(this));
        textButton = (ImageView) container.findViewById(2131297772);
        fontButton = (ImageView) container.findViewById(R.id.font_button);
        penButton = (ImageView) container.findViewById(R.id.pen_button);
        undoButton = (ImageView) container.findViewById(R.id.undo_button);
        // Icons do not follow the button names: textButton shows the pencil icon, fontButton the
        // shape icon and penButton the color icon.
        textButton.setImageDrawable(pencilIcon);
        fontButton.setImageDrawable(shapeIcon);
        penButton.setImageDrawable(colorIcon);
        View backButton = container.findViewById(2131298462);
        View closeButton = container.findViewById(2131298467);
        ToolbarListener listener = new ToolbarListener(this, backButton, closeButton);
        doodleView.setListener(new DoodleView.Listener() {
            // When a shape with size or color is selected, the picker slides in and takes the
            // shape's color (a color of 0 is ignored), palette and size. The size is scaled by the
            // doodle's stroke scale, so stroke size 4 at scale 1.5 sets the picker to 6. Any other
            // shape makes the picker slide away.
            public void onShapeChanged(BubbleShape shape) {
                ColorPickerView picker;
                float strokeScale;
                if(shape.hasSize() || shape.hasColor()) {
                    onToolbarShown();
                    if(shape.hasColor()) {
                        int colorId = shape.getColor();
                        if (colorId != 0) {
                            colorPicker.setColor(colorId);
                        }

                        colorPicker.setColorPalette(shape.getColorPalette());
                    }
                    if(shape.hasSize()) {
                        strokeScale = shape.getStrokeSize();
                        picker = colorPicker;
                        picker.setSize(strokeScale * doodleView.getStrokeScale());
                    }
                    shapeIcon.update(colorPicker.getSize(), colorPicker.getColor());
                    pencilIcon.update(colorPicker.getSize(), 0);
                    colorIcon.update(colorPicker.getSize(), 0);
                } else {
                    hideColorPalette();
                }
                updateToolbar();
                doodleView.setIsShapeMoving(true);

            }
        });
        textButton.setOnClickListener(onClickListener);
        fontButton.setOnClickListener(onClickListener);
        penButton.setOnClickListener(onClickListener);
        undoButton.setOnClickListener(onClickListener);
        updateFooterLayout();
        updateToolbar();
    }

    /**
     * Opens a ColorDialog for text. An existing bubble supplies its text, color, font size and
     * stroke width, while null starts a new bubble with empty text, the picker color and zero
     * sizes. The text panel is closed and pen mode is left first, and an edited bubble is flagged
     * and redrawn in its editing state.
     */
    public final void showTextEditor(TextBubble bubble) {
        closeTextPanel();
        editorListener.onToolSelected();
        doodleView.setPenMode(false);
        handler.postDelayed(new DelayedRunnable(this), 200L);
        // Only the color icon carries a color while the dialog is open.
        shapeIcon.color = 0;
        shapeIcon.invalidateSelf();
        colorIcon.color = colorPicker.getColor();
        colorIcon.invalidateSelf();
        pencilIcon.color = 0;
        pencilIcon.invalidateSelf();
        String text = (bubble == null) ? "" : bubble.text;
        int strokeColor = (bubble == null) ? colorPicker.getColor() : bubble.getColor();
        float fontSize = (bubble == null) ? 0.0F : bubble.textPaint.getTextSize();
        int strokeWidth = (bubble == null) ? 0 : bubble.strokeWidth;
        ColorDialog dialog = new ColorDialog(this.activity, text, strokeColor, fontSize, strokeWidth);
        // The dialog gets the picker's height and whether it is hidden, both read before the
        // dialog appears.
        dialog.colorPickerHeight = ((View) colorPicker).getHeight();
        dialog.colorPickerHidden = ((View) colorPicker).getVisibility() != View.VISIBLE;
        if (bubble != null) {
            bubble.isEditing = true;
            ((View) doodleView).invalidate();
        }
        dialog.show();
        // The callback and dismiss listener are attached after show(); the dismiss listener holds
        // the bubble, which is null for a new one.
        dialog.callback = new ColorDialogCallback(this);
        dialog.setOnDismissListener(new ColorDialogDismissListener(this, bubble, dialog));
    }

    /**
     * Keeps the doodle view visible while text is being edited, pen mode is on, a stroke is in
     * progress or shapes exist, and invisible otherwise; the listener hears only real transitions,
     * so repeated calls are silent.
     */
    public final void updateDoodleVisibility(boolean editingText) {
        if (editingText || doodleView.isPenMode() || doodleView.isDrawing() || doodleView.hasShapes()) {
            if (((View) doodleView).getVisibility() != View.VISIBLE) {
                ((View) doodleView).setVisibility(View.VISIBLE);
                editorListener.onDoodleShown();
            }
        } else if (((View) doodleView).getVisibility() != View.INVISIBLE) {
            ((View) doodleView).setVisibility(View.INVISIBLE);
            editorListener.onDoodleHidden();
        }
    }

    /**
     * True while the text panel is open, whatever the point, or when a shape lies under (x, y).
     */
    public boolean isInsideEditArea(float x, float y) {
        return (textPanel.getVisibility() == View.VISIBLE || doodleView.containsShapeAt(x, y)) ;
    }

    /**
     * Tests screen coordinates, so x and y must be raw screen positions. A 50x40 view at (100,
     * 200) covers x from 100 to 150 and y from 200 to 240, with the right and bottom edges
     * excluded, so (120, 230) hits and (150, 230) misses.
     */
    public final boolean isPointInView(View view, float x, float y) {
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        RectF rect = new RectF(coordinates[0], coordinates[1], coordinates[0] + view.getWidth(), coordinates[1] + view.getHeight());
        return rect.contains(x, y);
    }

    /**
     * Marks the picker invisible and starts a 180 ms slide of its own width toward the left (right
     * in RTL), then reports the hide to the fragment controls; skipped when already invisible, so
     * each hide is reported once.
     */
    public final void hideColorPalette() {
        if (((View) colorPicker).getVisibility() != View.INVISIBLE) {
            ((View) colorPicker).setVisibility(View.INVISIBLE);
            Animation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                    rtlHelper.isRtl() ? 1.0F:-1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            slideAnim.setDuration(180L);
            slideAnim.setInterpolator(new AccelerateInterpolator());
            ((View) colorPicker).startAnimation(slideAnim);
            ((MediaPreviewFragment.EditorCallbacks) editorListener).fragment.controls.onColorPickerHidden();
        }
    }

    /**
     * Closes the text panel and brings the normal controls back; returns at once when the panel is
     * already gone, so callers can call it unconditionally. Under useLayoutRules it also cancels a
     * pending blur, drops the blurred background and lets the BlurSource restore itself if
     * prepareForBlur asked for it.
     */
    public final void closeTextPanel() {
        if (textPanel.getVisibility() == View.GONE) {
            return;
        }

        containerLayout.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);
        hider.hide(textPanel);
        View view = doneButton;
        view.setVisibility(doodleView.hasShapes() ? 0 : 8);
        editorListener.onControlsShown();
        updateToolbar();

        if (useLayoutRules) {
            if (blurTask != null) {
                blurTask.cancel(true);
                blurTask = null;
            }
            doodleView.clearBackground();
            updateDoodleVisibility(false);
            if (wasBlurred) {
                bitmapSource.restoreAfterBlur();
            }
        }
    }

    /**
     * Reports whether pen mode is on; nothing else is changed.
     */
    public boolean onPanelHidden() {
        return doodleView.isPenMode();
    }

    /**
     * Bound to undoButton: clears the selection, closes the text panel, leaves pen mode and
     * deselects the current shape before refreshing the toolbar.
     */
    public final void onPanelShown() {
        editorListener.onSelectionCleared();
        closeTextPanel();
        doodleView.setPenMode(false);
        doodleView.setCurrentShape(null);
        updateToolbar();
    }

    /**
     * Bound to textButton: when the doodle is editable, toggles pen mode and slides the picker in
     * when pen mode turns on and out when it turns off. It then resets the palette type and
     * deselects the current shape.
     */
    public final void onTextEditorOpened() {
        if (!doodleView.isEditable()) {
            return;
        }
        editorListener.onToolSelected();
        closeTextPanel();
        DoodleView view = doodleView;
        view.setPenMode(!view.isPenMode());
        if (doodleView.isPenMode()) {
            onToolbarShown();
        } else {
            hideColorPalette();
        }
        colorPicker.setColorPalette(COLORS_TYPE_NORMAL);
        doodleView.setCurrentShape(null);
        updateToolbar();
    }

    /**
     * Bound to fontButton: closes the text panel if it is open; otherwise opens it with an empty
     * input and the picker's color and minimum size, hides the picker and leaves pen mode.
     */
    public final void onTextEditorClosed() {
        if (!doodleView.isEditable()) {
            return;
        }
        editorListener.onToolSelected();

        if (textPanel.getVisibility() == View.VISIBLE) {
            closeTextPanel();
        } else {
            TextEditor textEditor = this.textEditor;
            int strokeColor = colorPicker.getColor();
            float strokeScale = colorPicker.getMinSize();
            textEditor.color = strokeColor;
            textEditor.minSize = strokeScale;
            textEditor.stylePanel.adapter.refresh();
            this.textEditor.textInput.setText("");
            this.textEditor.onTextChanged("");

            // The panel becomes visible before updateToolbar and updateFooterLayout run, since
            // both branch on its visibility.
            textPanel.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
            ((View) colorPicker).setVisibility(View.INVISIBLE);
            doodleView.setPenMode(false);
            updateToolbar();
            updateFooterLayout();
            editorListener.onControlsHidden();
            shapeIcon.update(colorPicker.getSize(), colorPicker.getColor());
            // With layout rules the doodle stays visible behind the panel and shows a blurred copy
            // of the source bitmap; a null bitmap skips the blur.
            if (useLayoutRules) {
                updateDoodleVisibility(true);
                wasBlurred = this.bitmapSource.prepareForBlur();
                Bitmap requested = this.bitmapSource.getBitmap();
                if(requested != null) {
                    // Blurring works in place, so it needs a mutable ARGB_8888 bitmap
                    if(requested.getConfig() != Bitmap.Config.ARGB_8888 || !requested.isMutable()) {
                        requested = requested.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    if(requested != null) {
                        doodleView.setBackgroundBitmap(requested, true);
                        // Any earlier blur is cancelled first; a cancelled AsyncTask never calls
                        // onPostExecute, so a stale result cannot replace this one.
                        if (this.blurTask != null) {
                            this.blurTask.cancel(true);
                        }
                        // The same bitmap object set as the background above is handed to the
                        // task, which modifies it and passes it back through setBlurBackground.
                        this.blurTask = new BlurTask(this.doodleView);
                        ((AsyncTaskRunner) this.executor).execute(this.blurTask, new Bitmap[]{requested});
                    }
                }
            }
        }
    }

    /**
     * Mirror of hideColorPalette: makes the picker visible, slides it in from one width to the
     * left (right in RTL) over 180 ms with deceleration, and reports to the fragment controls;
     * skipped when already visible.
     */
    public final void onToolbarShown() {
        if (((View) colorPicker).getVisibility() != View.VISIBLE) {
            ((View) colorPicker).setVisibility(View.VISIBLE);
            Animation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, rtlHelper.isRtl() ? 1.0F:-1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            slideAnim.setDuration(180L);
            slideAnim.setInterpolator(new DecelerateInterpolator());
            ((View) colorPicker).startAnimation(slideAnim);
            ((MediaPreviewFragment.EditorCallbacks) editorListener).fragment.controls.onColorPickerShown(true);
        }
    }

    /**
     * Moves the text editor's input bar between its own parent and the overlay container to match
     * isEmbedded. Runs only after initViews has set the container, while the text panel is visible
     * and once the text editor is initialized.
     */
    public final void updateFooterLayout() {
        if (containerLayout == null || this.textPanel.getVisibility() != View.VISIBLE) {
            return;
        }

        TextEditor textEditor = this.textEditor;
        boolean embedded = this.isEmbedded;
        RelativeLayout overlay_container = this.containerLayout;
        if (textEditor.initialized) {
            if (textEditor.primaryPanel != null) {
                textEditor.primaryPanel.setEmbedded(embedded);
            }
            if (textEditor.secondaryPanel != null) {
                textEditor.secondaryPanel.setEmbedded(embedded);
            }
            if(embedded) {
                // Move the input bar into the overlay container
                View mediaPreviewFooter = overlay_container.findViewById(2131298227);
                // A different view already found under that id in the overlay is removed; if the
                // input bar is already there and marked embedded, the move is skipped so it is not
                // added twice.
                if (mediaPreviewFooter != null && mediaPreviewFooter != textEditor.inputBar) {
                    overlay_container.removeView(mediaPreviewFooter);
                } else if (mediaPreviewFooter == textEditor.inputBar && textEditor.inputBarEmbedded) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewGroup) textEditor.contentView).getLayoutParams();
                layoutParams.addRule(10);
                layoutParams.addRule(3, 0);
                layoutParams.topMargin = textEditor.activity.getResources().getDimensionPixelSize(2131165796);
                ((ViewGroup) textEditor.contentView).setLayoutParams(layoutParams);
                // The input bar must leave its parent before addView, since Android rejects adding
                // a view that still has a parent.
                textEditor.inputBarParent.removeView(textEditor.inputBar);
                overlay_container.addView(textEditor.inputBar);

                if (inputBarLayoutListener != null) {
                    textEditor.inputBar.removeOnLayoutChangeListener(inputBarLayoutListener);
                }
                inputBarLayoutListener = new LayoutChangeListener(textEditor);
                textEditor.inputBar.addOnLayoutChangeListener(inputBarLayoutListener);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textEditor.toolbar.getLayoutParams();
                // Toolbar gravity follows layout direction: left for left-to-right, right
                // otherwise.
                params.gravity = textEditor.appResources.isLtr() ? Gravity.LEFT:Gravity.RIGHT;
                textEditor.toolbar.setLayoutParams(params);
                textEditor.inputBarEmbedded = true;
            } else {
                // Return the input bar to its original parent
                View mediaPreviewFooter = overlay_container.findViewById(2131298227);
                // Removing the input bar from the overlay first lets it be re-added to its
                // original parent below.
                overlay_container.removeView(mediaPreviewFooter);

                // The embedding is undone only when one happened, restoring the content rules, a
                // zero top margin and the input bar's margins from dimensions before reattaching
                // it.
                if (textEditor.inputBarEmbedded) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewGroup) textEditor.contentView).getLayoutParams();
                    layoutParams.addRule(3, 2131298227);
                    layoutParams.addRule(10, 0);
                    layoutParams.topMargin = 0;
                    ((ViewGroup) textEditor.contentView).setLayoutParams(layoutParams);

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textEditor.inputBar.getLayoutParams();
                    int margin = textEditor.activity.getResources().getDimensionPixelSize(2131165791);
                    marginLayoutParams.setMargins(margin, textEditor.activity.getResources().getDimensionPixelSize(2131165792), margin, 0);
                    marginLayoutParams.width = -1;
                    textEditor.inputBar.setLayoutParams(marginLayoutParams);
                    textEditor.inputBarParent.addView(textEditor.inputBar);

                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) textEditor.toolbar.getLayoutParams();
                    layoutParams2.gravity = 49;
                    textEditor.toolbar.setLayoutParams(layoutParams2);
                    textEditor.inputBarEmbedded = false;
                }
            }
        }
    }

    /**
     * Central refresh. In pen mode the pencil icon carries the color; a selected text bubble
     * colors the color icon; a shape with size or color colors the shape icon; otherwise no icon
     * is colored and the picker slides away. The highlight mirrors the picker's isHighlighted
     * state, on the pencil in pen mode and on the shape icon for a sized shape.
     */
    public final void updateToolbar() {
        float size = colorPicker.getSize();
        int color = colorPicker.getColor();
        boolean alpha = colorPicker.isHighlighted();
        shapeIcon.highlighted = false;
        pencilIcon.highlighted = false;
        if(doodleView.isPenMode()) {
            shapeIcon.update(size, 0);
            colorIcon.update(size, 0);
            pencilIcon.update(size, color);
            pencilIcon.highlighted = alpha;
            onToolbarShown();
        } else {
            BubbleShape shape = doodleView.getCurrentShape();
            if(shape instanceof TextBubble) {
                shapeIcon.update(size, 0);
                colorIcon.update(size, color);
                pencilIcon.update(size, 0);
                onToolbarShown();
            } else if(shape != null && (shape.hasSize() || shape.hasColor())){
                shapeIcon.update(size, color);
                shapeIcon.highlighted = alpha && shape.hasSize();
                colorIcon.update(size, 0);
                pencilIcon.update(size, 0);
                onToolbarShown();
            } else {
                shapeIcon.update(size, 0);
                colorIcon.update(size, 0);
                pencilIcon.update(size, 0);
                hideColorPalette();
            }
        }

        // An open text panel overrides the states above: the shape icon takes the color, the other
        // buttons drop to half opacity, and done and the picker are hidden; clearAnimation stops
        // any slide-in that onToolbarShown started earlier in this call.
        if (textPanel.getVisibility() == View.VISIBLE) {
            textButton.setAlpha(0.5F);
            penButton.setAlpha(0.5F);
            undoButton.setAlpha(0.5F);
            alternateAnchor.setAlpha(0.5F);
            shapeIcon.update(size, color);
            shapeIcon.highlighted = alpha;
            colorIcon.update(size, 0);
            pencilIcon.update(size, 0);
            doneButton.setVisibility(View.GONE);
            ((View) colorPicker).clearAnimation();
            ((View) colorPicker).setVisibility(View.INVISIBLE);
        } else {
            textButton.setAlpha(1.0F);
            penButton.setAlpha(1.0F);
            undoButton.setAlpha(1.0F);
            alternateAnchor.setAlpha(1.0F);
            doneButton.setVisibility(doodleView.hasShapes() ? 0 : 8);
        }

        // Layout and doodle visibility are recomputed last so they see the final button and panel
        // states.
        updateToolbarLayout();
        updateDoodleVisibility(false);
    }

    /**
     * Blurs a single bitmap in place off the UI thread and hands it to the doodle view. The view
     * is held weakly so a pending task does not keep it alive, and the result is dropped if the
     * view has been collected.
     */
    private static class BlurTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        public WeakReference<DoodleView> viewRef;

        public BlurTask(DoodleView view) {
            this.viewRef = new WeakReference<DoodleView>(view);
        }


        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            Preconditions.checkNotNull(bitmaps);

            // Exactly one bitmap is accepted, so execute must pass a one-element array.
            Preconditions.checkArgument(bitmaps.length == 1);

            FilterUtils.blurNative(bitmaps[0], 75, 2);

            return bitmaps[0];
        }

        @Override
        public void onPostExecute(Bitmap result) {
            DoodleView view = this.viewRef.get();
            if(view != null) {
                view.setBlurBackground(result);
            }
        }
    }

    /**
     * Source of the image behind the doodle: prepareForBlur returns whether restoreAfterBlur must
     * later be called, and getBitmap may return null, which skips blurring.
     */
    public interface BlurSource {
        boolean prepareForBlur();

        Bitmap getBitmap();

        void restoreAfterBlur();
    }

    /**
     * Within this class, onControlsHidden and onControlsShown mark the text panel opening and
     * closing and the toolbar fade. onDoodleShown and onDoodleHidden fire on visibility changes,
     * onToolSelected precedes tool changes, and onSelectionCleared comes from onPanelShown.
     */
    public interface EditorListener {
        boolean onDoodleTouch(BubbleShape shape, float x, float y);

        void onControlsHidden();

        void onControlsShown();

        void onDoodleShown();

        void onDoodleHidden();

        void onToolSelected();

        void onSelectionCleared();
    }
}
