package com.lanvedor.conversation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvedor.Conversation;
import com.lanvedor.R;

import app.chat.ChangeNumberConfirmListener;
import app.chat.NumberChangeDialogConfirmListener;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import d.g.t.AppPreferences;

/**
 * Tells that a contact changed their number (the old and new jid in the arguments) and offers the
 * new number's chat: once, or from now on without asking (then a tap on the notice opens the chat
 * at once).
 */
public class ChangeNumberNotificationDialogFragment extends DialogFragment {
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex names = ChatSearchIndex.getInstance();
    public final AppResources resources = AppResources.getInstance();

    public static ChangeNumberNotificationDialogFragment newInstance(UserJid oldJid, UserJid newJid) {
        ChangeNumberNotificationDialogFragment fragment = new ChangeNumberNotificationDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("old_jid", oldJid.getRawString());
        arguments.putString("new_jid", newJid.getRawString());
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Where a tap on the notice of the old number's change shows the dialog, or (told not to ask again) opens the new chat. */
    public static void show(FragmentActivity activity, UserJid oldJid, UserJid newJid) {
        if (shouldShowAgain(oldJid)) {
            newInstance(oldJid, newJid).show(activity.getSupportFragmentManager(), null);
        } else {
            activity.startActivity(Conversation.createIntent(activity, newJid));
        }
    }

    public static boolean shouldShowAgain(UserJid oldJid) {
        return prefs().getBoolean("change_number_notice_" + oldJid.getRawString(), true);
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getInstance().prefs;
    }

    /** The dialog goes and the new number's chat opens; without showAgain the next tap on the notice opens it without asking. */
    public static void onChangeNumberClicked(ChangeNumberNotificationDialogFragment fragment, boolean showAgain, ChatInfo chat, DialogInterface dialog, int which) {
        String oldJid = fragment.getArguments().getString("old_jid");
        prefs().edit().putBoolean("change_number_notice_" + oldJid, showAgain).apply();
        Context context = fragment.getActivity();
        fragment.startActivity(Conversation.createIntent(context, chat));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ChatInfo oldChat = this.contactStore.getContactInfo(UserJid.fromString(getArguments().getString("old_jid")));
        ChatInfo newChat = this.contactStore.getContactInfo(UserJid.fromString(getArguments().getString("new_jid")));
        String message = this.resources.formatString(R.string.change_number_notice, new Object[]{this.names.getDisplayName(oldChat), newChat.getPhoneNumber()});
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(this.resources.getString(R.string.message), new NumberChangeDialogConfirmListener(this, newChat))
                .setNeutralButton(this.resources.getString(R.string.change_number_always), new ChangeNumberConfirmListener(this, false, newChat))
                .setNegativeButton(this.resources.getString(R.string.cancel), null)
                .create();
    }
}
