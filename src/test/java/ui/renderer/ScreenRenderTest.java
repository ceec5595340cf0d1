package ui.renderer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.ui.garvoria.render.model.ContainerModel;
import app.ui.garvoria.render.model.StyledTextModel;
import app.ui.garvoria.render.widget.RecyclerHostView;
import app.ui.garvoria.render.widget.YogaLayout;

import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;

import d.g.t.AppContext;

import garvoria.core.components.CollectionModel;
import garvoria.core.parser.JsonValue;
import garvoria.models.CodeInputModel;
import garvoria.models.CountdownModel;
import garvoria.script.actions.ActionParser;
import garvoria.script.engine.DefaultActionRunner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ui.action.ActionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenRenderTest {
    private final List<String> calls = new ArrayList<>();
    private final List<List<Value>> callArgs = new ArrayList<>();
    private GarvoriaContext garvoriaContext;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.INSTANCE.context = activity.getApplication();
        // The app's functions are recorded; the screens' own functions run for real.
        garvoriaContext = new GarvoriaContext(activity, new DefaultActionRunner((context, function, args) -> {
            calls.add(function);
            callArgs.add(args);
            return EmptyValue.INSTANCE;
        }), null);
    }

    private static ActionEvent action(String json) throws Exception {
        return ActionParser.parseAction(new JsonValue(new JSONArray(json)));
    }

    private static StyledTextModel text(String text) {
        StyledTextModel model = new StyledTextModel();
        model.text = text;
        model.finish();
        return model;
    }

    @Test
    public void rowSpacesTextsApartAndATapRunsTheTextsAction() throws Exception {
        ContainerModel row = new ContainerModel();
        row.flexDirection = YogaFlexDirection.ROW;
        row.justifyContent = YogaJustify.SPACE_BETWEEN;
        row.paddingLeft = 10f;
        StyledTextModel title = text("Title");
        StyledTextModel next = text("Next");
        next.onClickAction = action("[\"push_screen\", \"details\", {\"step\": \"2\"}]");
        row.children.add(title);
        row.children.add(next);
        row.finish();

        YogaLayout layout = (YogaLayout) garvoriaContext.renderRoot(row);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 100);
        TextView first = (TextView) layout.getChildAt(0);
        TextView second = (TextView) layout.getChildAt(1);
        assertEquals("Title", first.getText().toString());
        assertEquals(10, first.getLeft());
        assertEquals(400, second.getRight());

        second.performClick();
        assertEquals("push_screen", calls.get(0));
        assertEquals("details", callArgs.get(0).get(0).value);
        assertEquals("2", ((Map<String, Value>) callArgs.get(0).get(1).value).get("step").value);
    }

    @Test
    public void columnCentresItsChild() {
        ContainerModel column = new ContainerModel();
        column.flexDirection = YogaFlexDirection.COLUMN;
        column.justifyContent = YogaJustify.CENTER;
        column.children.add(text("Middle"));
        column.finish();

        YogaLayout layout = (YogaLayout) garvoriaContext.renderRoot(column);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 300);
        View child = layout.getChildAt(0);
        // Equal space above and below, to the pixel the rounding allows.
        assertEquals(300 - child.getBottom(), child.getTop(), 1);
        assertEquals(400, child.getWidth());
    }

    @Test
    public void collectionListsItsChildrenWithSpacingBetween() {
        CollectionModel list = new CollectionModel();
        list.itemSpacing = 8;
        list.children.add(text("First"));
        list.children.add(text("Second"));
        list.finish();

        RecyclerHostView host = (RecyclerHostView) garvoriaContext.renderRoot(list);
        host.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 400, 600);
        RecyclerView recyclerView = host.getRecyclerView();
        assertEquals(2, recyclerView.getChildCount());
        View first = recyclerView.getChildAt(0);
        View second = recyclerView.getChildAt(1);
        assertEquals("Second", ((TextView) ((ViewGroup) second).getChildAt(0)).getText().toString());
        assertEquals(first.getBottom() + 8, second.getTop());
    }

    @Test
    public void aCompleteCodeSubmitsWithTheCodeReadBackAsAttribute() throws Exception {
        ContainerModel column = new ContainerModel();
        CodeInputModel codeInput = new CodeInputModel();
        codeInput.length = 4;
        codeInput.submitAction = action("[\"case\", {\"code\": [\"get_attr\", [\"arg\", 0], \"text\"]}]");
        column.children.add(codeInput);
        column.finish();
        YogaLayout layout = (YogaLayout) garvoriaContext.renderRoot(column);
        EditText field = (EditText) layout.getChildAt(0);

        field.setText("123");
        assertEquals(0, calls.size());
        field.setText("1234");
        assertEquals("case", calls.get(0));
        assertEquals("1234", ((Map<String, Value>) callArgs.get(0).get(0).value).get("code").value);
    }

    @Test
    public void countdownShowsTheTimeLeftEachSecondAndRunsItsActionAtZero() throws Exception {
        ContainerModel column = new ContainerModel();
        CountdownModel countdown = new CountdownModel();
        countdown.millisInFuture = 62000;
        countdown.text = "Resend code in ";
        countdown.onFinish = action("[\"resend_code\", [\"arg\", 0]]");
        column.children.add(countdown);
        column.finish();
        YogaLayout layout = (YogaLayout) garvoriaContext.renderRoot(column);
        View view = layout.getChildAt(0);
        TextView label = view.findViewById(com.lanvedor.R.id.garvoria_countdown_label);
        TextView time = view.findViewById(com.lanvedor.R.id.garvoria_countdown_timer);

        ShadowLooper.idleMainLooper();
        assertEquals("Resend code in ", label.getText().toString());
        assertEquals("01:02", time.getText().toString());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("00:59", time.getText().toString());
        assertEquals(0, calls.size());

        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("resend_code", calls.get(0));
        assertEquals(countdown, callArgs.get(0).get(0).value);
    }
}
