package garvoria.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.framework.core.data.values.Value;
import app.garvoria.screen.GarvoriaScreenActivity;
import app.framework.core.runtime.render.RenderContext;
import app.ui.garvoria.render.model.Component;
import garvoria.models.ChooserModel;
import garvoria.core.AppSettings;
import garvoria.core.RuntimeFlags;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A server-driven screen's chooser: read from its definition, shown as a list, a tap runs its action with the pick. */
@RunWith(RobolectricTestRunner.class)
public class ChooserComponentBinderTest {
    @Test
    public void aTapOnAChoiceChecksItAndRunsTheActionWithThePick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> calls = new ArrayList<>();
        GarvoriaContext context = new GarvoriaContext(activity, (garvoriaContext, function, args) -> {
            calls.add(function);
            calls.add(args.get(0).value);
            return new Value(null);
        }, null);
        // The definitions are read as a screen activity sets the reader up.
        AppSettings saved = AppSettings.INSTANCE;
        AppSettings.INSTANCE = new AppSettings(activity, null, GarvoriaScreenActivity.deserializers, new RuntimeFlags(false, false));
        Component chooser;
        try {
            chooser = AppSettings.getInstance().parse(new RenderContext(
                "{\"wa.components.Chooser\": {\"items\": [\"Card\", \"Bank\"], \"selected\": 0, \"on_select\": [\"picked\", [\"arg\", 0]]}}"), Component.class);
        } finally {
            AppSettings.INSTANCE = saved;
        }
        RecyclerView list = (RecyclerView) context.renderRoot(chooser);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());

        list.getChildAt(1).performClick();
        assertEquals(1, ((ChooserModel) chooser).selected);
        assertEquals("picked", calls.get(0));
        Map<String, Value> pick = (Map<String, Value>) calls.get(1);
        assertEquals("Bank", pick.get("value").value);
        assertEquals(1, ((Number) pick.get("index").value).intValue());
    }
}
