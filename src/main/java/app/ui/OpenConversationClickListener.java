package app.ui;

import android.view.View;

import com.lanvedor.AddContactResultActivity;

import app.velrevo.ChatInfo;

public final class OpenConversationClickListener implements View.OnClickListener {
    private final AddContactResultActivity activity;
    private final ChatInfo chat;

    public OpenConversationClickListener(AddContactResultActivity activity, ChatInfo chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        AddContactResultActivity.openConversation(this.activity, this.chat, view);
    }
}
