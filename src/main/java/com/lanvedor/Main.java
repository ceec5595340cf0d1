package com.lanvedor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.AccountInfo;
import app.ui.MainRunnable;

/** The launcher: once it is shown, it decides where the app starts. */
public class Main extends DialogToastActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        this.appGlobals.handler.post(new MainRunnable(this));
    }

    /** With an own account the app goes on to the chat list; without one the launcher says so. */
    public static void handleStart(Main main) {
        if (main.isClosing()) {
            return;
        }
        AccountInfo account = AccountInfo.getInstance();
        TextView status = main.findViewById(R.id.main_status);
        if (account.me == null) {
            status.setText(main.appResources.getString(R.string.main_not_registered));
        } else {
            status.setText(main.appResources.formatString(R.string.main_registered, new Object[]{account.selfJid.user}));
            main.startActivity(new Intent(main, HomeActivity.class));
            main.finish();
        }
    }
}
