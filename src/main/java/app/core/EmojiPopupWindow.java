package app.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.lanvedor.EmojiPicker;
import com.lanvedor.EmojiPopupLayout;
import com.lanvedor.MentionableEntry;
import com.lanvedor.R;

import app.core.emoji.BloksComponents;
import app.core.emoji.search.EmojiSearchController;
import app.core.nfc.NdefPayloadSource;
import app.core.permissions.PermissionHelper;
import app.core.store.ChatStore;
import app.core.util.ContactCache;
import app.emoji.ChatAnalytics;
import app.locale.AppResources;
import app.ui.core.ClockSource;

/**
 * The emoji picker shown in place of the keyboard under a text field. Its button opens it (the
 * keyboard goes) and closes it again (the keyboard comes back); the layout keeps room for it
 * meanwhile. The picker is built the first time the popup opens.
 */
public class EmojiPopupWindow extends PopupWindow {

    /**
     * Told when the popup has closed.
     */
    public interface PopupListener {
        void onDismiss();
    }

    public final Activity activity;
    public final ChatStore chatStore;
    public final ContactCache contactCache;
    public final ChatAnalytics emojis;
    public final PermissionHelper permissionHelper;
    public final BloksComponents components;
    public final SystemServices systemServices;
    public final AppResources resources;
    public final ClockSource clockSource;
    public final NdefPayloadSource payloadSource;
    public final EmojiPopupLayout layout;
    public final ImageButton button;
    public final MentionableEntry entry;
    public EmojiPicker emojiPicker;
    public EmojiPicker.Listener emojiListener;
    public PopupListener popupListener;
    public EmojiSearchController searchController;

    /**
     * What the picker tells is passed on to emojiListener, whichever listener is set when.
     */
    public final EmojiPicker.Listener pickerListener = new EmojiPicker.Listener() {
        @Override
        public void onEmojiSelected(int[] emoji) {
            if (EmojiPopupWindow.this.emojiListener != null) {
                EmojiPopupWindow.this.emojiListener.onEmojiSelected(emoji);
            }
        }

        @Override
        public void onBackspace() {
            if (EmojiPopupWindow.this.emojiListener != null) {
                EmojiPopupWindow.this.emojiListener.onBackspace();
            }
        }
    };

    public EmojiPopupWindow(Activity activity, ChatStore chatStore, ContactCache contactCache, ChatAnalytics emojis, PermissionHelper permissionHelper, BloksComponents components, SystemServices systemServices, AppResources resources, ClockSource clockSource, NdefPayloadSource payloadSource, EmojiPopupLayout layout, ImageButton button, MentionableEntry entry) {
        super(activity);
        this.activity = activity;
        this.chatStore = chatStore;
        this.contactCache = contactCache;
        this.emojis = emojis;
        this.permissionHelper = permissionHelper;
        this.components = components;
        this.systemServices = systemServices;
        this.resources = resources;
        this.clockSource = clockSource;
        this.payloadSource = payloadSource;
        this.layout = layout;
        this.button = button;
        this.entry = entry;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(activity.getResources().getDimensionPixelSize(R.dimen.emoji_popup_height));
        // The popup stands where the keyboard was.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EmojiPopupWindow.this.layout.setPopupHeight(0);
                if (EmojiPopupWindow.this.popupListener != null) {
                    EmojiPopupWindow.this.popupListener.onDismiss();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        if (isShowing()) {
            dismiss();
            this.entry.requestFocus();
            this.entry.showKeyboard(false);
        } else {
            show();
        }
    }

    public void show() {
        if (this.emojiPicker == null) {
            this.emojiPicker = new EmojiPicker(this.activity, this.emojis, this.resources);
            this.emojiPicker.listener = this.pickerListener;
            setContentView(this.emojiPicker.view);
        }
        if (this.searchController != null) {
            this.emojiPicker.searchButton.setVisibility(View.VISIBLE);
            this.emojiPicker.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmojiPopupWindow.this.searchController.show();
                }
            });
        }
        this.systemServices.getInputMethodManager().hideSoftInputFromWindow(this.entry.getWindowToken(), 0);
        this.layout.setPopupHeight(getHeight());
        showAtLocation(this.layout, Gravity.BOTTOM, 0, 0);
    }
}
