package com.lanvedor.profile;

import android.os.Bundle;
import android.widget.TextView;

import app.ui.AccountInfo;
import app.ui.ActivityClickListener;
import app.ui.BaseActivity;
import app.velrevo.ChatInfo;

import com.lanvedor.R;
import com.lanvedor.SetStatus;

/**
 * The own profile: the photo, the name others see, the about text and the phone number. Without
 * an account there is nothing to show and the screen closes.
 */
public class ProfileInfoActivity extends BaseActivity {
    public final AccountInfo accountInfo = AccountInfo.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatInfo me = this.accountInfo.me;
        if (me == null) {
            finish();
            return;
        }
        setTitle(this.appResources.getString(R.string.profile_info));
        setContentView(R.layout.profile_info);
        ((TextView) findViewById(R.id.profile_info_name)).setText(me.pushName);
        ((TextView) findViewById(R.id.profile_info_status)).setText(this.accountInfo.getStatus());
        ((TextView) findViewById(R.id.profile_info_phone)).setText(me.getPhoneNumber());
        findViewById(R.id.profile_info_status).setOnClickListener(new ActivityClickListener(this, SetStatus.class));
    }
}
