package app.chat.block;

import app.velrevo.ChatInfo;

public final class ShowFormattedToastRunnable implements Runnable {
    private final BlockStatusCallback owner;
    private final ChatInfo group;

    public ShowFormattedToastRunnable(BlockStatusCallback blockStatusCallback, ChatInfo group) {
        this.owner = blockStatusCallback;
        this.group = group;
    }

    @Override
    public final void run() {
        BlockStatusCallback blockStatusCallback = this.owner;
        ChatInfo group = this.group;
        // The format resource is filled with the chat's name as the app shows it. BlockStatusCallback posts
        // this after a successful block.
        blockStatusCallback.owner.globalUi.showToast((CharSequence) blockStatusCallback.owner.strings.formatString(2131822890, new Object[]{blockStatusCallback.owner.names.getDisplayName(group)}), 1);
    }
}
