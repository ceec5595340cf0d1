package app.doodle.annotation.text;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedor.R;

import app.core.CoreServices;
import app.emoji.ChatAnalytics;
import app.locale.AppResources;
import app.pack.PackActions;
import app.pack.PackRepository;
import app.stickers.PackSource;
import app.util.TaskExecutor;
import app.util.ViewHider;

/**
 * The text panel of the doodle editor: an input bar for the text, and under it a strip of text
 * styles. The text shrinks as it grows longer, down to minSize; the done key hands it, with its
 * color and size, to the callback.
 */
public class TextEditor {
    /** The size, in doodle units, of a short text; longer ones shrink from it. */
    public static final float MAX_TEXT_SIZE = 40;
    public static final int SHORT_TEXT_LENGTH = 10;

    public final Activity activity;
    public final ViewHider hider;
    public final AppResources appResources;
    public final FontProvider fontProvider;
    public final Callback callback;
    public final View textPanel;
    public final View inputBar;
    public final ViewGroup inputBarParent;
    public final EditText textInput;
    public final View contentView;
    public final View toolbar;
    public final StylePanel stylePanel;
    public Toolset primaryPanel;
    public Toolset secondaryPanel;
    public boolean initialized;
    public boolean inputBarEmbedded;
    public int color;
    public float minSize;
    public int style;
    public float textSize = MAX_TEXT_SIZE;

    public TextEditor(Activity activity, ViewHider hider, TaskExecutor executor, CoreServices coreServices,
            ChatAnalytics analytics, FontProvider fontProvider, AppResources appResources, PackRepository packRepository,
            PackActions packActions, StyleProvider styleProvider, ToolsetFactory toolsetFactory, PackSource packSource,
            View textPanel, Callback callback, boolean enableTextStyles, boolean useLayoutRules, boolean enableEmoji) {
        this.activity = activity;
        this.hider = hider;
        this.appResources = appResources;
        this.fontProvider = fontProvider;
        this.callback = callback;
        this.textPanel = textPanel;
        this.inputBar = textPanel.findViewById(R.id.media_preview_footer);
        this.inputBarParent = (ViewGroup) inputBar.getParent();
        this.textInput = (EditText) textPanel.findViewById(R.id.text_entry);
        this.contentView = textPanel.findViewById(R.id.text_style_content);
        this.toolbar = textPanel.findViewById(R.id.text_style_strip);
        this.stylePanel = new StylePanel(this, styleProvider, (RecyclerView) toolbar);
        toolbar.setVisibility(enableTextStyles ? View.VISIBLE : View.GONE);
        primaryPanel = toolsetFactory.create(inputBar);
        secondaryPanel = toolsetFactory.create(contentView);
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextEditor.this.onTextChanged(s.toString());
            }
        });
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onDone();
                    return true;
                }
                return false;
            }
        });
        initialized = true;
    }

    /** Sizes the text for its length and colors it. */
    public void onTextChanged(String text) {
        float density = activity.getResources().getDisplayMetrics().density;
        float size = MAX_TEXT_SIZE * Math.min(1.0f, SHORT_TEXT_LENGTH / (float) Math.max(1, text.length()));
        textSize = Math.max(minSize / density, size);
        textInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textInput.setTextColor(color);
    }

    public void onDone() {
        hider.hide(textInput);
        callback.onTextDone(textInput.getText().toString().trim(), color, textSize);
    }

    public interface Callback {
        /** The text written, its color and its size in doodle units. */
        void onTextDone(String text, int color, float textSize);
    }
}
