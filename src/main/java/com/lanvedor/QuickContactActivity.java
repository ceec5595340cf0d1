package com.lanvedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.QuickContactClickListener;
import app.ui.QuickContactClickListener2;
import app.ui.QuickContactRunnable;
import app.ui.QuickContactTask;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * The quick contact card of one contact (the jid extra), opened from the contact's photo (it grows
 * out of it, and back is shrinking into it): its name and status, a button that opens the chat with
 * it and one that opens its info screen.
 */
public class QuickContactActivity extends BaseActivity {
    public static final String EXTRA_JID = "jid";
    public static final long ANIMATION_MS = 200L;

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public ChatInfo contact;

    /** Opens the card of the contact over host, growing from the anchor's photo. */
    public static void show(Activity host, View anchor, UserJid jid, String transitionName) {
        Intent intent = new Intent(host, QuickContactActivity.class).putExtra(EXTRA_JID, jid.getRawString());
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        intent.setSourceBounds(new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight()));
        Bundle options = transitionName == null ? null : ActivityOptionsCompat.makeSceneTransitionAnimation(host, anchor, transitionName).toBundle();
        ContextCompat.startActivity(host, intent, options);
    }

    /** A button of the card: its screen opens and the card goes. */
    public static void handleClick(QuickContactActivity activity, Intent intent, View view) {
        activity.startActivity(intent);
        activity.dismiss(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactJid jid = ContactJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        if (jid == null) {
            finish();
            return;
        }
        this.contact = this.contactStore.getContactInfo(jid);
        setContentView(R.layout.quick_contact);
        String name = this.chatNames.getDisplayName(this.contact);
        setTitle(name);
        ((TextView) findViewById(R.id.quick_contact_name)).setText(name);
        ((TextView) findViewById(R.id.quick_contact_status)).setText(this.chatNames.getStatusText(this.contact));
        findViewById(R.id.quick_contact_message).setOnClickListener(new QuickContactClickListener(this, Conversation.createIntent(this, jid)));
        findViewById(R.id.quick_contact_info).setOnClickListener(new QuickContactClickListener2(this));
        findViewById(R.id.quick_contact_card).post(new QuickContactTask(this));
    }

    /**
     * Closes the card, with its closing animation unless animate is false. A card opened from a
     * photo shrinks back into it first, and goes once that has run (QuickContactRunnable).
     */
    public void dismiss(boolean animate) {
        Rect source = getIntent().getSourceBounds();
        View card = findViewById(R.id.quick_contact_card);
        if (animate && source != null && card != null && card.getWidth() > 0) {
            toSource(card, source).withEndAction(new QuickContactRunnable(this));
            return;
        }
        finish();
        if (!animate) {
            overridePendingTransition(0, 0);
        }
    }

    /** The card has shrunk back into the photo it came from: it goes without the window's own animation. */
    public static void handlePendingAction(QuickContactActivity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /** Once the card is laid out, it grows out of the photo it was opened from. */
    public static void runDeferred(QuickContactActivity activity) {
        Rect source = activity.getIntent().getSourceBounds();
        View card = activity.findViewById(R.id.quick_contact_card);
        if (source == null || card.getWidth() == 0) {
            return;
        }
        toSource(card, source).setDuration(0).withEndAction(() ->
                card.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(ANIMATION_MS));
    }

    /** Moves and scales the card onto the source's bounds on the screen. */
    public static ViewPropertyAnimator toSource(View card, Rect source) {
        int[] location = new int[2];
        card.getLocationOnScreen(location);
        card.setPivotX(0);
        card.setPivotY(0);
        return card.animate().translationX(source.left - location[0]).translationY(source.top - location[1])
                .scaleX(source.width() / (float) card.getWidth()).scaleY(source.height() / (float) Math.max(1, card.getHeight()))
                .setDuration(ANIMATION_MS);
    }

    @Override
    public void onBackPressed() {
        dismiss(true);
    }
}
