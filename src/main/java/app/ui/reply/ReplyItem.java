package app.ui.reply;

/** One quick reply: a ready text the user can send with a tap. */
public class ReplyItem {
    public final String text;

    public ReplyItem(String text) {
        this.text = text;
    }
}
