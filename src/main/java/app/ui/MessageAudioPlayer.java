/*
 * Shared listener set that, when playback begins, logs, checks that it is on the main thread, and
 * then tells each registered play listener.
 */
package app.ui;

import com.lanvedor.util.Log;

import app.ui.util.ListenerSet;
import app.util.Preconditions;

public class MessageAudioPlayer extends ListenerSet<MessageAudioPlayer.PlayListener> {
    public static final MessageAudioPlayer instance = new MessageAudioPlayer();

    public void notifyPlayStarted() {
        Log.i("messageaudio/play");
        Preconditions.checkOnMainThread();
        for (PlayListener listener : listeners) {
            listener.onPlayed();
        }
    }

    public static class PlayListener {
        /**
         * Does nothing by default; subclasses override it to react to playback.
         */
        public void onPlayed() {}
    }
}
