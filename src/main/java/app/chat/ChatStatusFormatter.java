package app.chat;

import android.text.TextUtils;

import app.velrevo.ChatInfo;

/** The status a chat header shows for a chat that has one of its own, else null. */
public class ChatStatusFormatter {
    public String getText(ChatInfo chat) {
        return TextUtils.isEmpty(chat.status) ? null : chat.status;
    }
}
