package app.ui.reply;

import android.content.res.Resources;

import com.lanvedor.R;

/** The quick replies offered on the reply screen, in the order the app's resources list them. */
public class ReplyMessages {
    public final Resources resources;

    public interface ReplyListener {
        void onReply(ReplyItem item);
    }

    public ReplyMessages(Resources resources) {
        this.resources = resources;
    }

    public void load(ReplyListener listener) {
        for (String text : this.resources.getStringArray(R.array.quick_replies)) {
            listener.onReply(new ReplyItem(text));
        }
    }
}
