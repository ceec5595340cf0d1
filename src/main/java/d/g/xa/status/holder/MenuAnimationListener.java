package d.g.xa.status.holder;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/** Once the link menu has shrunk away, its container empties and hides. */
public final class MenuAnimationListener implements Animation.AnimationListener {
    private final InviteLinkHolder holder;
    private final ViewGroup container;

    public MenuAnimationListener(InviteLinkHolder holder, ViewGroup container) {
        this.holder = holder;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.container.removeAllViews();
        this.container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
