package app.chat;

/** What the chat screen reads its header's status line again through, each time the screen comes back to the front. */
public class Refresher {
    public final BaseChatBanner banner;

    public Refresher(BaseChatBanner banner) {
        this.banner = banner;
    }
}
