package app.ui.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.lanvedor.util.Log;
import com.lanvedor.videoplayback.VideoSurfaceView;

import java.io.IOException;

/**
 * Plays a video file with Android's MediaPlayer on a view: a VideoSurfaceView, or a TextureView,
 * which can fade and be read back as a picture. The file is opened at once; start, pause and seeks
 * asked before it is ready take effect when it is. Stopped, the player lets go of the file and a
 * later start opens it again.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public interface OnCompletionListener {
        void onCompletion(VideoPlayer player);
    }

    public interface OnPreparedListener {
        void onPrepared(VideoPlayer player);
    }

    public final String path;
    public final View view;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public OnCompletionListener onCompletionListener;
    public OnPreparedListener onPreparedListener;
    public boolean prepared;
    public boolean playWhenReady;
    public boolean looping;
    public int pendingSeek = -1;

    public VideoPlayer(Context context, String path, boolean textureView) {
        this.path = path;
        if (textureView) {
            TextureView texture = new TextureView(context);
            texture.setSurfaceTextureListener(new TextureListener());
            this.view = texture;
        } else {
            VideoSurfaceView surfaceView = new VideoSurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceListener());
            this.view = surfaceView;
        }
    }

    public static VideoPlayer create(Context context, String path, boolean textureView) {
        VideoPlayer player = new VideoPlayer(context, path, textureView);
        player.open();
        return player;
    }

    public void open() {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setLooping(this.looping);
        if (this.surface != null) {
            this.mediaPlayer.setSurface(this.surface);
        }
        try {
            this.mediaPlayer.setDataSource(this.path);
            this.mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("videoplayer/open " + this.path, e);
        }
    }

    public View getView() {
        return this.view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.prepared = true;
        if (this.pendingSeek >= 0) {
            mp.seekTo(this.pendingSeek);
            this.pendingSeek = -1;
        }
        if (this.onPreparedListener != null) {
            this.onPreparedListener.onPrepared(this);
        }
        if (this.playWhenReady) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!this.looping) {
            this.playWhenReady = false;
        }
        if (this.onCompletionListener != null) {
            this.onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("videoplayer/error " + what + " " + extra + " " + this.path);
        this.prepared = false;
        this.playWhenReady = false;
        return true;
    }

    public void start() {
        this.playWhenReady = true;
        if (this.mediaPlayer == null) {
            open();
        } else if (this.prepared && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
        }
    }

    public void pause() {
        this.playWhenReady = false;
        if (this.prepared && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    public void stop() {
        this.playWhenReady = false;
        if (this.mediaPlayer != null) {
            this.pendingSeek = getCurrentPosition();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.prepared = false;
        }
    }

    public boolean isPlaying() {
        return this.prepared ? this.mediaPlayer.isPlaying() : this.playWhenReady;
    }

    public int getCurrentPosition() {
        return this.prepared ? this.mediaPlayer.getCurrentPosition() : Math.max(this.pendingSeek, 0);
    }

    public int getDuration() {
        return this.prepared ? this.mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int position) {
        if (this.prepared) {
            this.mediaPlayer.seekTo(position);
        } else {
            this.pendingSeek = position;
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(looping);
        }
    }

    /**
     * The frame shown, where the view can be read back (a TextureView); else null.
     */
    public Bitmap getCurrentFrame() {
        return this.view instanceof TextureView ? ((TextureView) this.view).getBitmap() : null;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(surface);
        }
    }

    public class SurfaceListener implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null);
        }
    }

    public class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            setSurface(new Surface(texture));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            Surface old = surface;
            setSurface(null);
            if (old != null) {
                old.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
