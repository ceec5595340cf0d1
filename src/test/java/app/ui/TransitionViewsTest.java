package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.settings.ChatSettingsStore;

import com.lanvedor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The layout that grows by animating its height, and the shared element start of a screen. No
 * screen hosts these in the app yet; the plain application leaves the app's first start to AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransitionViewsTest {
    androidx.appcompat.app.AppCompatActivity activity;
    FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private View place(int id, int top, int height) {
        View view = new View(activity);
        view.setId(id);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, height);
        params.topMargin = top;
        root.addView(view, params);
        return view;
    }

    static class Panel extends ExpandableFrameLayout {
        final View content;
        final List<Boolean> shown = new ArrayList<>();

        Panel(android.content.Context context) {
            super(context, null);
            this.content = new View(context);
            addView(this.content);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.shown.add(visible);
        }

        @Override
        public void onLayoutSettled() {
        }

        @Override
        public View getContentView() {
            return this.content;
        }
    }

    @Test
    public void panelGrowsFrameByFrameAndHidesWhenCollapsed() {
        Panel panel = new Panel(activity);
        panel.setVisibility(View.GONE);
        root.addView(panel, new FrameLayout.LayoutParams(200, 0));

        // Frames come only as the clock moves, so the animation can be seen midway.
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            panel.animateToHeight(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
            int midway = panel.getLayoutParams().height;
            assertTrue(panel.isExpanded());
            assertTrue("height mid-animation " + midway, midway > 0 && midway < 300);
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(300, panel.getLayoutParams().height);

        panel.collapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(panel.isExpanded());
        assertEquals(0, panel.getLayoutParams().height);
        assertEquals(java.util.Arrays.asList(true, false), panel.shown);
    }

    @Test
    public void sharedElementStartClipsThePhotoToTheBarsUntilTheTransitionHasRun() {
        place(R.id.transition_bar_top, 100, 50);
        place(R.id.transition_bar_bottom, 400, 50);
        View photo = place(View.NO_ID, 80, 400);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(activity, com.lanvedor.QuickContactActivity.class);
        SharedElementTransition.startSharedElementActivity(activity, new ChatSettingsStore(activity), intent, photo, "photo");

        Intent started = shadowOf(activity).getNextStartedActivity();
        List<String> names = SharedElementTransition.getVisibleSharedElements(started);
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("photo", "bar_top", "bar_bottom")));
        // The photo reaches 20 px above the top bar and 30 px below the bottom bar.
        assertEquals(new Rect(0, 20, 200, 370), ViewCompat.getClipBounds(photo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
        assertNull(ViewCompat.getClipBounds(photo));
    }
}
