package app.ui.emoji.events;

import com.lanvedor.EmojiPicker;

import app.emoji.MessageEvent;

/**
 * Hands each emoji picked on the emoji picker on to its listener, as a result whose payload is the
 * emoji's code points. A backspace on the picker is not a result: it goes to the backspace runnable.
 */
public class ResultSource implements EmojiPicker.Listener {
    public interface ResultListener {
        void onResult(MessageEvent event);
    }

    public final ResultListener listener;
    public final Runnable backspace;

    public ResultSource(ResultListener listener, Runnable backspace) {
        this.listener = listener;
        this.backspace = backspace;
    }

    @Override
    public void onEmojiSelected(int[] emoji) {
        this.listener.onResult(new MessageEvent(emoji));
    }

    @Override
    public void onBackspace() {
        this.backspace.run();
    }
}
