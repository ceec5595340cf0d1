package app.ui.business;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.R;

import app.search.ChatSearchIndex;
import app.velrevo.ChatInfo;

/**
 * The panel of an account's card: its about text, and for a business its description (the one
 * handed in, else the one kept with the chat); with showName also the name the account gives
 * itself. The panel fades in when it is first shown, unless the screen was restored.
 */
public class BizPanelController {
    public final Activity activity;
    public final View panel;
    public final boolean showName;
    public final ChatSearchIndex names = ChatSearchIndex.getInstance();
    public ChatInfo chat;

    public BizPanelController(Activity activity, View panel, ChatInfo chat, boolean showName) {
        this.activity = activity;
        this.panel = panel;
        this.chat = chat;
        this.showName = showName;
    }

    public void update(boolean firstShown, boolean restored, ChatInfo chat, ChatInfo.StatusInfo description) {
        this.chat = chat;
        TextView name = (TextView) this.panel.findViewById(R.id.biz_panel_name);
        name.setText(this.names.getAlternateName(chat));
        name.setVisibility(this.showName ? View.VISIBLE : View.GONE);
        ChatInfo.StatusInfo about = description != null ? description : chat.statusInfo;
        String text = chat.isBusiness() && about != null && !TextUtils.isEmpty(about.text) ? about.text : this.names.getStatusText(chat);
        ((TextView) this.panel.findViewById(R.id.biz_panel_about)).setText(text);
        this.panel.setVisibility(View.VISIBLE);
        if (firstShown && !restored) {
            this.panel.setAlpha(0f);
            this.panel.animate().alpha(1f).setDuration(200L);
        }
    }
}
