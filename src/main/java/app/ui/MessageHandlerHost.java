package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.playback.PlaybackHelper;

/**
 * Moves a playing video's position on in its controls: while it plays, the controls are told its
 * state once a second.
 */
public class MessageHandlerHost {
    public static final int TICK = 1;
    public static final long TICK_MS = 1000L;

    public final PlaybackHelper playback;
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandlerCallback(this));

    public MessageHandlerHost(PlaybackHelper playback) {
        this.playback = playback;
    }

    public void start() {
        this.handler.removeMessages(TICK);
        this.handler.sendEmptyMessageDelayed(TICK, TICK_MS);
    }

    public void stop() {
        this.handler.removeMessages(TICK);
    }

    public static boolean handleMessage(MessageHandlerHost host, Message message) {
        if (message.what != TICK) {
            return false;
        }
        PlaybackHelper playback = host.playback;
        if (playback.isPlaying()) {
            playback.listener.onMediaChanged(playback.getState());
            host.handler.sendEmptyMessageDelayed(TICK, TICK_MS);
        }
        return true;
    }
}
