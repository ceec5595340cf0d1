package com.lanvedor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

/**
 * A text field that can hold mentions of group members. A mention shows as "@" and the member's
 * name and stands for the member's jid; in the plain text (getStringText) it is "@" and the
 * member's number. With mentions enabled for a group, typing "@" lists the members whose names
 * match what follows it in the given frame, and picking one puts in its mention.
 */
public class MentionableEntry extends WaEditText {
    /**
     * The span over a mention's "@Name".
     */
    public static class MentionSpan extends StyleSpan {
        public final UserJid jid;

        public MentionSpan(UserJid jid) {
            super(Typeface.BOLD);
            this.jid = jid;
        }
    }

    public GroupJid group;
    public boolean includeSelf;
    public FrameLayout pickerFrame;
    public ListView pickerList;
    public final List<UserJid> candidates = new ArrayList<>();

    public MentionableEntry(Context context) {
        super(context);
    }

    public MentionableEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionableEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The mentioned users in the order their mentions stand, each once.
     */
    public List<UserJid> getMentions() {
        List<UserJid> jids = new ArrayList<>();
        for (MentionSpan span : sortedSpans(getText())) {
            if (!jids.contains(span.jid)) {
                jids.add(span.jid);
            }
        }
        return jids;
    }

    /**
     * The text with each mention as "@" and the member's number.
     */
    public String getStringText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        StringBuilder plain = new StringBuilder();
        int at = 0;
        for (MentionSpan span : sortedSpans(text)) {
            int start = text.getSpanStart(span);
            plain.append(text, at, start).append('@').append(span.jid.user);
            at = text.getSpanEnd(span);
        }
        return plain.append(text, at, text.length()).toString();
    }

    /**
     * Shows plain text whose "@number" parts for the given users become their mentions.
     */
    public void setTextWithMentions(String text, List<UserJid> jids) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text == null ? "" : text);
        if (jids != null) {
            for (UserJid jid : jids) {
                String token = "@" + jid.user;
                String name = "@" + displayName(jid);
                int at = indexOfToken(shown.toString(), token, 0);
                while (at >= 0) {
                    shown.replace(at, at + token.length(), name);
                    shown.setSpan(new MentionSpan(jid), at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    at = indexOfToken(shown.toString(), token, at + name.length());
                }
            }
        }
        setText(shown);
    }

    /**
     * Lets "@" mention members of the group, listed in the frame while a mention is typed; the
     * own account only when includeSelf, and no list at all without showPicker.
     */
    public void enableMentions(FrameLayout frame, GroupJid group, boolean includeSelf, boolean showPicker) {
        this.group = group;
        this.includeSelf = includeSelf;
        if (!showPicker) {
            return;
        }
        this.pickerFrame = frame;
        this.pickerList = new ListView(getContext());
        this.pickerList.setOnItemClickListener((parent, view, position, id) -> insertMention(this.candidates.get(position)));
        frame.addView(this.pickerList);
        frame.setVisibility(View.GONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePicker();
            }
        });
    }

    /**
     * The "@" and what follows it up to the cursor, when a mention is being typed; else null.
     */
    public String typedMention() {
        Editable text = getText();
        int end = getSelectionEnd();
        if (text == null || end < 0) {
            return null;
        }
        for (int i = end - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '@') {
                return text.getSpans(i, end, MentionSpan.class).length == 0 ? text.subSequence(i, end).toString() : null;
            }
            if (Character.isWhitespace(c)) {
                return null;
            }
        }
        return null;
    }

    public void updatePicker() {
        String typed = typedMention();
        this.candidates.clear();
        if (typed != null) {
            String wanted = typed.substring(1).toLowerCase(Locale.getDefault());
            AccountInfo account = AccountInfo.getInstance();
            for (GroupParticipant member : GroupStore.getInstance().getParticipants(this.group).getMembers()) {
                if ((this.includeSelf || !account.isFiltered(member.jid)) && displayName(member.jid).toLowerCase(Locale.getDefault()).contains(wanted)) {
                    this.candidates.add(member.jid);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (UserJid jid : this.candidates) {
            names.add(displayName(jid));
        }
        this.pickerList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        this.pickerFrame.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the user's mention in place of the "@" being typed.
     */
    public void insertMention(UserJid jid) {
        String typed = typedMention();
        Editable text = getText();
        if (typed == null || text == null) {
            return;
        }
        int end = getSelectionEnd();
        int start = end - typed.length();
        String name = "@" + displayName(jid);
        text.replace(start, end, name + " ");
        text.setSpan(new MentionSpan(jid), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.pickerFrame.setVisibility(View.GONE);
    }

    private static int indexOfToken(String s, String token, int from) {
        int at = s.indexOf(token, from);
        while (at >= 0 && at + token.length() < s.length() && Character.isDigit(s.charAt(at + token.length()))) {
            at = s.indexOf(token, at + 1);
        }
        return at;
    }

    private static String displayName(UserJid jid) {
        return ChatSearchIndex.getInstance().getDisplayName(ContactStore2.getInstance().getContactInfo(jid));
    }

    private static List<MentionSpan> sortedSpans(Editable text) {
        if (text == null) {
            return new ArrayList<>();
        }
        List<MentionSpan> spans = new ArrayList<>(Arrays.asList(text.getSpans(0, text.length(), MentionSpan.class)));
        spans.sort(Comparator.comparingInt(text::getSpanStart));
        return spans;
    }
}
