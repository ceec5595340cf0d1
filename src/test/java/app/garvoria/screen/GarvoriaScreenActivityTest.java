package app.garvoria.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.bloks.BloksDialogOwner;
import app.system.ConnectionState;

import com.lanvedor.garvoria.ui.GarvoriaDialogFragment;

import d.g.t.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.garvoria.ScreenServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GarvoriaScreenActivityTest {
    private ScreenServer server;

    /** The first screen is the one the intent names, as the app's screen activities show it. */
    public static class ScreenActivity extends GarvoriaScreenActivity {
        @Override
        public void onCreate(Bundle bundle) {
            setTheme(com.lanvedor.R.style.GarvoriaScreenTheme);
            super.onCreate(bundle);
            getSupportFragmentManager().beginTransaction().replace(2131297109, createFragment(getIntent().getStringExtra("screen_name"))).commit();
        }

        @Override
        public String resolveParam(Map<String, String> params, String name) {
            return params.get(name);
        }

        @Override
        public void dispatchAction(String name, Map<String, String> params, BloksDialogOwner owner) {
            owner.onResult("on_success");
        }

        @Override
        public GarvoriaDialogFragment createFragment(String name) {
            return GarvoriaDialogFragment.newInstance(name);
        }

        @Override
        public void prepareScreen() {
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        server = ScreenServer.start(0);
        System.setProperty(GarvoriaDialogFragment.SERVER_PROPERTY, server.getAddress());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(GarvoriaDialogFragment.SERVER_PROPERTY);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsTheServedScreenForItsExtrasAndFinishesWithItsResult() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("step", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class)
                .putExtra("screen_name", "welcome")
                .putExtra("screen_params", params);
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class, intent).setup();
        ScreenActivity activity = controller.get();
        GarvoriaDialogFragment fragment = (GarvoriaDialogFragment) activity.getSupportFragmentManager().findFragmentById(2131297109);
        for (int i = 0; i < 200 && fragment.garvoriaContext == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> shown = new ArrayList<>();
        texts(fragment.frame, shown);
        assertEquals(List.of("welcome", "step: 2", "Done"), shown);

        View done = ((ViewGroup) ((ViewGroup) ((ViewGroup) fragment.frame.getChildAt(0)).getChildAt(2)).getChildAt(0));
        done.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", ((Map<String, String>) shadowOf(activity).getResultIntent().getSerializableExtra("finish_activity_result")).get("step"));
    }
}
