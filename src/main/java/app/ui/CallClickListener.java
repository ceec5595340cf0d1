package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvedor.R;

import app.velrevo.ChatInfo;

/** Calls the number of the chat's account (the phone's dialer; the app makes no calls itself). */
public final class CallClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ChatInfo chat;

    public CallClickListener(Activity activity, ChatInfo chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.chat.getPhoneNumber())));
        } catch (ActivityNotFoundException e) {
            AppGlobals.getInstance().showToast(R.string.activity_not_found, 0);
        }
    }
}
