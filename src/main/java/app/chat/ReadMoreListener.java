/*
 * Expand listener that opens GroupChatInfo for the owning ReadMoreStatusView's chatInfo and
 * activity, passing null as the third argument, and returns true from every onExpand call.
 */
package app.chat;

import com.lanvedor.GroupChatInfo;
import com.lanvedor.ReadMoreTextView;

public final class ReadMoreListener implements ReadMoreTextView.ExpandListener {
    private final ReadMoreStatusView owner;
    
    public ReadMoreListener(final ReadMoreStatusView owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onExpand() {
        final ReadMoreStatusView owner = this.owner;
        GroupChatInfo.open(owner.chatInfo, owner.activity, null);
        return true;
    }
}
