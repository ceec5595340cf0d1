package app.chat;

/** Shows a header's loaded member names once its StatusTextLoader has them. */
public final class HostCallback implements StatusTextLoader.LoadListener {
    private final BaseChatBanner owner;

    public HostCallback(BaseChatBanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded() {
        this.owner.updateSubtitle();
    }
}
