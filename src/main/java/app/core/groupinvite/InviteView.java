package app.core.groupinvite;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedor.R;

import app.data.messages.ChatMessageStore;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.ChatMetadataStore;
import app.util.LogUtil;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.ReceiptStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The head of the invite screen: the group's subject, how many take part and who of them is known
 * here, its description, who sent the invite and until when it can be taken. With animate, the
 * head fades in when it is filled.
 */
public class InviteView {
    public final Activity activity;
    public final Clock clock;
    public final ReceiptStore receiptStore;
    public final ContactStore2 contactStore;
    public final ChatSearchIndex chatNames;
    public final AppResources resources;
    public final ChatMetadataStore metadataStore;
    public final ChatMessageStore.ThumbnailCache thumbnailCache;
    public final ViewGroup header;
    public boolean animate = true;

    public InviteView(Activity activity, Clock clock, ReceiptStore receiptStore, ContactStore2 contactStore,
                      ChatSearchIndex chatNames, AppResources resources, ChatMetadataStore metadataStore,
                      ChatMessageStore.ThumbnailCache thumbnailCache, ViewGroup header) {
        this.activity = activity;
        this.clock = clock;
        this.receiptStore = receiptStore;
        this.contactStore = contactStore;
        this.chatNames = chatNames;
        this.resources = resources;
        this.metadataStore = metadataStore;
        this.thumbnailCache = thumbnailCache;
        this.header = header;
    }

    /**
     * Shows the group; expirationMs is when the invite runs out (0: it does not).
     */
    public void bind(InviteInfo info, long expirationMs) {
        ((TextView) header.findViewById(R.id.invite_group_subject)).setText(info.subject);
        ((TextView) header.findViewById(R.id.invite_participant_count)).setText(resources.getQuantityString(
                R.plurals.participants_count, info.totalParticipants, new Object[]{info.totalParticipants}));
        List<String> names = new ArrayList<>();
        for (ChatInfo participant : info.participants) {
            names.add(chatNames.getDisplayName(participant));
        }
        setText(R.id.invite_participants, TextUtils.join(", ", names));
        setText(R.id.invite_group_description, info.description == null ? null : info.description.text);
        String inviter = info.inviterJid == null ? null : chatNames.getDisplayName(contactStore.getContactInfo(info.inviterJid));
        setText(R.id.invite_inviter, inviter == null ? null : resources.formatString(R.string.invite_from, new Object[]{inviter}));
        String expiration = null;
        if (expirationMs > 0) {
            expiration = expirationMs <= clock.now() ? resources.getString(R.string.invite_message_expired)
                    : resources.formatString(R.string.invite_expires_on, new Object[]{
                    android.text.format.DateFormat.getDateFormat(activity).format(new java.util.Date(expirationMs))});
        }
        setText(R.id.invite_expiration, expiration);
        if (animate) {
            header.startAnimation(LogUtil.alphaAnimation(0.0f, 1.0f, 150L));
        }
    }

    private void setText(int id, String text) {
        TextView view = (TextView) header.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
