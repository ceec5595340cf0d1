package app.ui;

import android.app.Activity;
import android.view.View;

import com.lanvedor.ContactInfo;

import app.velrevo.ChatInfo;

/** Opens the business's profile, its info screen. */
public final class BusinessProfileClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ChatInfo chat;

    public BusinessProfileClickListener(Activity activity, ChatInfo chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        ContactInfo.open(this.chat, this.activity, null);
    }
}
