package com.lanvedor.conversationrow;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvedor.Conversation;
import com.lanvedor.R;
import com.lanvedor.TextEmojiLabel;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.conversation.location.LiveLocationHelper;
import app.conversation.rows.RowDialogClickListener;
import app.conversation.util.ImageLoader;
import app.conversation.rows.RowTouchListener;
import app.conversation.rows.SpannableLinkCallback;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.Linkifier;
import app.ui.core.ClockSource;
import app.ui.jid.ContactJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.UserJid;
import app.util.TextFormatter;
import app.velrevo.ContactStore2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * One message of a chat screen: who sent it (in a group), its text with links, and its time;
 * the own messages at the end side. The kinds of message have their rows built on this one.
 */
public class ConversationRow extends LinearLayout {
    private static Linkifier linkifier;

    public final AppGlobals toaster = AppGlobals.getInstance();
    public final AppResources appResources = AppResources.getInstance();
    public final ChatSearchIndex names = ChatSearchIndex.getInstance();
    public final ContactStore2 contacts = ContactStore2.getInstance();
    public final TextView senderView;
    public final TextEmojiLabel textView;
    public final TextView dateView;
    public final AccountInfo meManager = AccountInfo.getInstance();
    public final Clock clock = Clock.getInstance();
    public final LiveLocationHelper liveLocationHelper = LiveLocationHelper.getInstance();
    public final ImageLoader messageThumbnails = new ImageLoader();
    public final View.OnLongClickListener longClickListener = new RowLongClickListener(this);
    public MessageActionHandler messageActionHandler = new LongPressActionHandler(this);
    public Message2 message;
    private boolean hasLayout;

    public ConversationRow(Context context, Message2 message) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        this.senderView = new TextView(context);
        this.textView = new TextEmojiLabel(context);
        this.dateView = new TextView(context);
        addView(this.senderView);
        addView(this.textView);
        this.textView.setTextSize(getTextSize(getResources(), this.appResources));
        this.textView.setOnTouchListener(new RowTouchListener(this));
        int layoutId = message.key.fromMe ? getOutgoingLayoutId() : getIncomingLayoutId();
        if (layoutId != 0) {
            // A row with its own layout finds its views and binds them itself once they are found.
            this.hasLayout = true;
            inflate(context, layoutId, this);
            addView(this.dateView);
            setFMessage(message);
            this.textView.setVisibility(GONE);
            bindSender(message);
            updateStatus(false);
            return;
        }
        addView(this.dateView);
        bindMessage(message, true);
    }

    /** Shows the message; changed is false when the row shows the same message again. */
    public void bindMessage(Message2 message, boolean changed) {
        setFMessage(message);
        bindSender(message);
        if (!this.hasLayout) {
            CharSequence text = getRowText();
            this.textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            setMessageText(text, this.textView, message);
        }
        updateStatus(false);
    }

    /** Puts the row at its side and names the sender of another's message in a group. */
    private void bindSender(Message2 message) {
        setGravity(isSystemRow() ? Gravity.CENTER_HORIZONTAL : message.key.fromMe ? Gravity.END : Gravity.START);
        UserJid sender = message.key.fromMe ? null : message.senderJid;
        this.senderView.setVisibility(sender == null ? GONE : VISIBLE);
        if (sender != null) {
            this.senderView.setText(this.names.getDisplayName(this.contacts.getContactInfo(sender)));
        }
    }

    /** Puts the text with its links into the label. */
    public void setMessageText(CharSequence text, TextEmojiLabel label, Message2 message) {
        label.setEmojiText(text == null ? "" : text);
        if (!TextUtils.isEmpty(text)) {
            getLinkifier().linkify(text, label, message, new SpannableLinkCallback(this, label, message, false));
        }
    }

    /** Shows when the message was sent. */
    public void updateStatus(boolean animate) {
        this.dateView.setText(DateFormat.getTimeFormat(getContext()).format(new Date(this.message.timestamp)));
    }

    public Message2 getFMessage() {
        return this.message;
    }

    public void setFMessage(Message2 message) {
        this.message = message;
    }

    /** The layout of an incoming message's row, or 0 for a row whose views are made here. */
    public int getIncomingLayoutId() {
        return 0;
    }

    public int getOutgoingLayoutId() {
        return getIncomingLayoutId();
    }

    public int getCenteredLayoutId() {
        return getIncomingLayoutId();
    }

    public boolean isForwardable() {
        return true;
    }

    /** A contact's name or photo changed: the row shows its sender again. */
    public void onContactChanged(ContactJid contactJid) {
        if (contactJid.equals(this.message.getSenderJid())) {
            updateRow();
        }
    }

    /** What a tap on the notice of a message does; the chat screen may set its own. */
    public interface MessageActionHandler {
        void handle(Message2 message);
    }

    /** By default the notice opens the row's long-press options. */
    public static class LongPressActionHandler implements MessageActionHandler {
        public final ConversationRow row;

        public LongPressActionHandler(ConversationRow row) {
            this.row = row;
        }

        @Override
        public void handle(Message2 message) {
            this.row.performLongClick();
        }
    }

    /** Hands a long press on a part of the row to the row itself. */
    public static class RowLongClickListener implements View.OnLongClickListener {
        public final ConversationRow row;

        public RowLongClickListener(ConversationRow row) {
            this.row = row;
        }

        @Override
        public boolean onLongClick(View view) {
            return this.row.performLongClick();
        }
    }

    /** Shows the row's message again, as it is now. */
    public void updateRow() {
        bindMessage(this.message, false);
    }

    /** Whether the row reports an event of the chat, centred, rather than someone's message. */
    public boolean isSystemRow() {
        return false;
    }

    /** The label of a kind of message, with the message's caption or text after it when it has one. */
    public CharSequence withCaption(String label, String caption) {
        return TextUtils.isEmpty(caption) ? label : label + "\n" + caption;
    }

    /** The text the row shows: a message's text, or a media message's caption. */
    public CharSequence getRowText() {
        if (this.message instanceof AlbumMessage) {
            return ((AlbumMessage) this.message).caption;
        }
        return this.message.getText();
    }

    /**
     * Puts the text with its links into the label, unless the row shows another message by now;
     * withIcon ends it with the search icon, selectable lets its text be selected.
     */
    public void setFormattedText(Spannable text, TextEmojiLabel label, Message2 message, boolean withIcon, boolean selectable) {
        if (message != this.message) {
            return;
        }
        label.setText(text);
        if (withIcon) {
            label.setEndIcon(R.drawable.row_search_icon, R.dimen.row_icon_size);
        } else {
            label.clearEndIcon();
        }
        label.setTextIsSelectable(selectable);
    }

    /**
     * A tap on a link of the row's text opens it: a phone number offers the ways to reach it,
     * any other link opens when it is allowed. Touches elsewhere are left to the view.
     */
    public static boolean onRowTouch(ConversationRow row, View view, MotionEvent event) {
        if (!(view instanceof TextView) || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        TextView textView = (TextView) view;
        CharSequence text = textView.getText();
        Layout layout = textView.getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return false;
        }
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (spans[0] instanceof URLSpan) {
            String url = ((URLSpan) spans[0]).getURL();
            if (url.startsWith("tel:") && row.getContext() instanceof FragmentActivity) {
                ConversationRowDialogFragment.newInstance(url.substring(4))
                        .show(((FragmentActivity) row.getContext()).getSupportFragmentManager(), null);
                return true;
            }
            if (!isUrlAllowed(row, url)) {
                return true;
            }
        }
        spans[0].onClick(textView);
        return true;
    }

    /** Links open only to the web, mail and phone, never to scripts or the phone's own files. */
    public static boolean isUrlAllowed(ConversationRow row, String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || Arrays.asList("http", "https", "mailto", "tel").contains(scheme.toLowerCase());
    }

    /** The size of a message's text, in sp: larger on tablets. */
    public static float getTextSize(Resources resources, AppResources appResources) {
        return resources.getConfiguration().smallestScreenWidthDp >= 600 ? 18f : 16f;
    }

    /**
     * The offsets in the link of the letters of its host that are written in another script than
     * most of the host's letters (a lookalike of a known address), or null when there are none or
     * the link was sent by the own account.
     */
    public static Set<Integer> checkSuspiciousLink(AppResources resources, AccountInfo account, TextFormatter formatter, String url, UserJid sender) {
        if (sender != null && account.isFiltered(sender)) {
            return null;
        }
        Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        int hostStart = url.indexOf(host);
        Map<Character.UnicodeScript, Integer> counts = new HashMap<>();
        for (int i = 0; i < host.length(); i = host.offsetByCodePoints(i, 1)) {
            int codePoint = host.codePointAt(i);
            if (Character.isLetter(codePoint)) {
                Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
                counts.put(script, counts.containsKey(script) ? counts.get(script) + 1 : 1);
            }
        }
        if (counts.size() < 2 || hostStart < 0) {
            return null;
        }
        Character.UnicodeScript main = null;
        for (Map.Entry<Character.UnicodeScript, Integer> entry : counts.entrySet()) {
            if (main == null || entry.getValue() > counts.get(main)) {
                main = entry.getKey();
            }
        }
        Set<Integer> offsets = new TreeSet<>();
        for (int i = 0; i < host.length(); i = host.offsetByCodePoints(i, 1)) {
            int codePoint = host.codePointAt(i);
            if (Character.isLetter(codePoint) && Character.UnicodeScript.of(codePoint) != main) {
                offsets.add(hostStart + i);
            }
        }
        return offsets;
    }

    /** The ways to reach a phone number tapped in a message: chat with it, call it, add it. */
    public static class ConversationRowDialogFragment extends DialogFragment {
        public static ConversationRowDialogFragment newInstance(String number) {
            ConversationRowDialogFragment fragment = new ConversationRowDialogFragment();
            Bundle args = new Bundle();
            args.putString("number", number);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String number = getArguments().getString("number");
            String digits = number.replaceAll("[^0-9]", "");
            List<String> items = new ArrayList<>();
            items.add(getString(R.string.row_number_message, number));
            items.add(getString(R.string.row_number_call, number));
            items.add(getString(R.string.row_number_add_contact));
            UserJid jid;
            try {
                jid = UserJid.get(digits);
            } catch (InvalidJidException e) {
                jid = null;
            }
            return new AlertDialog.Builder(requireContext())
                    .setItems(items.toArray(new String[0]), new RowDialogClickListener(this, items, jid))
                    .create();
        }

        /** Opens the chat with the number, its dialler, or a new address book contact for it. */
        public static void onItemSelected(ConversationRowDialogFragment fragment, List items, ContactJid jid, DialogInterface dialog, int which) {
            Context context = fragment.requireContext();
            String number = fragment.getArguments().getString("number");
            Intent intent;
            if (which == 0) {
                if (jid == null) {
                    return;
                }
                intent = Conversation.createIntent(context, jid);
            } else if (which == 1) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            } else {
                intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, number);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppGlobals.getInstance().showToast(R.string.activity_not_found, 0);
            }
        }
    }

    private static Linkifier getLinkifier() {
        if (linkifier == null) {
            linkifier = new Linkifier(AppGlobals.getInstance(), ClockSource.getInstance());
        }
        return linkifier;
    }
}
