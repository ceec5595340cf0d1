package com.lanvedor.location;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;

/**
 * A chat's live locations: the chat, the user to show first, and a share's last position when
 * one was handed over. The map is left out: it needs Play services.
 */
public class GroupChatLiveLocationsActivity extends DialogToastActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.live_locations_title);
        Intent intent = getIntent();
        StringBuilder text = new StringBuilder(getString(R.string.live_locations_chat, intent.getStringExtra("jid")));
        String focusJid = intent.getStringExtra("focus_jid");
        if (focusJid != null) {
            text.append('\n').append(getString(R.string.live_locations_focus, focusJid));
        }
        String finalJid = intent.getStringExtra("final_location_jid");
        if (finalJid != null) {
            text.append('\n').append(getString(R.string.live_locations_final, finalJid, intent.getDoubleExtra("final_location_latitude", 0), intent.getDoubleExtra("final_location_longitude", 0)));
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
