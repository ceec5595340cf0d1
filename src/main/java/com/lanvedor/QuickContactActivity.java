package com.lanvedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.QuickContactClickListener;
import app.ui.QuickContactClickListener2;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * The quick contact card of one contact (the jid extra), opened from the contact's photo: its name
 * and status, a button that opens the chat with it and one that opens its info screen.
 */
public class QuickContactActivity extends BaseActivity {
    public static final String EXTRA_JID = "jid";

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public ChatInfo contact;

    /** Opens the card of the contact over host, growing from the anchor's photo. */
    public static void show(Activity host, View anchor, UserJid jid, String transitionName) {
        Intent intent = new Intent(host, QuickContactActivity.class).putExtra(EXTRA_JID, jid.getRawString());
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        intent.setSourceBounds(new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight()));
        Bundle options = transitionName == null ? null : c.f.a.d_2.a(host, anchor, transitionName).a();
        c.f.b.a_2.a(host, intent, options);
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
    }

    /** Closes the card, with its closing animation unless animate is false. */
    public void dismiss(boolean animate) {
        finish();
        if (!animate) {
            overridePendingTransition(0, 0);
        }
    }
}
