package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lanvedor.Conversation;

/**
 * A banner the chat screen shows above the messages, in the container it is given. The screen
 * shows the first of its banners that is visible; a banner hidden by the user stays hidden.
 */
public abstract class BaseBanner implements Conversation.Banner {
    public final Conversation activity;
    public final ViewGroup container;
    public final int id;

    public BaseBanner(Conversation conversation, ViewGroup container, int id) {
        this.activity = conversation;
        this.container = container;
        this.id = id;
    }

    /** Shows the banner in its container. */
    public void show() {
        inflateBanner();
        this.container.setVisibility(View.VISIBLE);
    }

    /** Takes the banner away, fading it out with animate. */
    public void hideBanner(boolean animate) {
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(200L);
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.container.startAnimation(fade);
            return;
        }
        this.container.setVisibility(View.GONE);
        this.container.removeAllViews();
    }
}
