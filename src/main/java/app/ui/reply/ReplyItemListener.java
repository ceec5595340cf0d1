package app.ui.reply;

/** Told which quick reply the user chose. */
public interface ReplyItemListener {
    void onReply(ReplyItem reply);
}
