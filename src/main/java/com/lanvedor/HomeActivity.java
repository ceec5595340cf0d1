package com.lanvedor;

import android.os.Bundle;

import app.ui.BaseActivity;

/**
 * The home screen: the chat list.
 */
public class HomeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.app_name));
        setContentView(R.layout.home);
        // A recreated screen gets its restored list back.
        if (savedInstanceState == null) {
            la().a().a(R.id.home_chats, new ConversationsFragment()).a();
        }
    }
}
