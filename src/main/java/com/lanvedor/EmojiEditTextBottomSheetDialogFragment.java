package com.lanvedor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanvedor.emoji.search.EmojiSearchContainer;

import app.core.CharacterCountWatcher;
import app.core.EmojiPopupWindow;
import app.core.SystemServices;
import app.core.emoji.BloksComponents;
import app.core.emoji.EmojiInserter;
import app.core.emoji.search.EmojiSearchController;
import app.core.nfc.NdefPayloadSource;
import app.core.permissions.PermissionHelper;
import app.core.store.ChatStore;
import app.core.util.ContactCache;
import app.emoji.ChatAnalytics;
import app.locale.AppResources;
import app.ui.FragmentDismissClickListener;
import app.ui.SheetStateCallback;
import app.ui.core.ClockSource;

/**
 * A sheet for writing a short text with emoji: it starts from the "text" argument and takes at
 * most "max_length" characters, counted down near the end; its emoji key opens the emoji picker,
 * and the picker's search, in place of the keyboard. Done hands the text to the activity if it
 * listens; cancel, or the sheet dragged down, closes it.
 */
public class EmojiEditTextBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /** The counter shows once no more characters than this are left. */
    public static final int COUNTER_THRESHOLD = 30;

    public interface Listener {
        void onTextEntered(String text);
    }

    public final ChatAnalytics emojis = ChatAnalytics.getInstance();
    public final SystemServices systemServices = SystemServices.getInstance();
    public final AppResources resources = AppResources.getInstance();
    public MentionableEntry entry;
    public EmojiPopupWindow emojiPopup;
    public EmojiSearchController searchController;
    public int maxLength;

    public static EmojiEditTextBottomSheetDialogFragment newInstance(String text, int maxLength) {
        EmojiEditTextBottomSheetDialogFragment fragment = new EmojiEditTextBottomSheetDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        arguments.putInt("max_length", maxLength);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.maxLength = getArguments().getInt("max_length");
        EmojiPopupLayout layout = (EmojiPopupLayout) inflater.inflate(R.layout.emoji_edit_text_sheet, container, false);
        layout.setEmojiPopupBackgroundColor(ContextCompat.getColor(getContext(), R.color.emoji_popup_background));
        this.entry = (MentionableEntry) layout.findViewById(R.id.emoji_edit_entry);
        this.entry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        this.entry.addTextChangedListener(new CharacterCountWatcher(this.emojis, this.systemServices, this.resources, this.entry,
                (TextView) layout.findViewById(R.id.emoji_edit_counter), this.maxLength, COUNTER_THRESHOLD, true));
        this.entry.setText(getArguments().getString("text"));
        this.entry.setSelection(this.entry.length());

        this.emojiPopup = new EmojiPopupWindow(getActivity(), ChatStore.getInstance(), ContactCache.getInstance(), this.emojis,
                PermissionHelper.getInstance(), BloksComponents.getInstance(), this.systemServices, this.resources, ClockSource.getInstance(),
                NdefPayloadSource.getInstance(), layout, (ImageButton) layout.findViewById(R.id.emoji_edit_emoji_button), this.entry);
        this.emojiPopup.emojiListener = new EmojiPicker.Listener() {
            @Override
            public void onEmojiSelected(int[] emoji) {
                EmojiInserter.insert(EmojiEditTextBottomSheetDialogFragment.this.entry, emoji, EmojiEditTextBottomSheetDialogFragment.this.maxLength);
            }

            @Override
            public void onBackspace() {
                EmojiEditTextBottomSheetDialogFragment.this.entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        };
        this.searchController = new EmojiSearchController((EmojiSearchContainer) layout.findViewById(R.id.emoji_edit_search), this.emojiPopup,
                getActivity(), this.emojis);
        this.searchController.listener = new EmojiSearchController.Listener() {
            @Override
            public void onEmojiSelected(int[] emoji) {
                EmojiInserter.insert(EmojiEditTextBottomSheetDialogFragment.this.entry, emoji, EmojiEditTextBottomSheetDialogFragment.this.maxLength);
            }
        };

        layout.findViewById(R.id.emoji_edit_cancel).setOnClickListener(new FragmentDismissClickListener(this));
        layout.findViewById(R.id.emoji_edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof Listener) {
                    ((Listener) getActivity()).onTextEntered(EmojiEditTextBottomSheetDialogFragment.this.entry.getStringText());
                }
                dismiss();
            }
        });
        return layout;
    }

    /**
     * The sheet opens whole; dragged down it goes rather than stopping half way.
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) getView().getParent());
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setBottomSheetCallback(new SheetStateCallback(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.emojiPopup.dismiss();
        super.onDismiss(dialog);
    }
}
