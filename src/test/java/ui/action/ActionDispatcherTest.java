package ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.widget.EditText;

import app.core.bloks.BloksDialogOwner;
import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.EmptyValue;
import app.framework.core.data.values.Value;
import app.garvoria.PermissionChecker;
import app.ui.garvoria.render.model.ContainerModel;
import app.ui.garvoria.render.widget.YogaLayout;

import garvoria.core.parser.JsonValue;
import garvoria.models.ButtonModel;
import garvoria.models.CodeInputModel;
import garvoria.script.actions.ActionParser;
import garvoria.script.engine.DefaultActionRunner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionDispatcherTest {
    private final List<String> calls = new ArrayList<>();
    private final List<List<Value>> callArgs = new ArrayList<>();
    private GarvoriaContext garvoriaContext;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        garvoriaContext = new GarvoriaContext(activity, new DefaultActionRunner((context, function, args) -> {
            if (!function.equals("push_screen") && !function.equals("finish")) {
                return null;
            }
            calls.add(function);
            callArgs.add(args);
            return EmptyValue.INSTANCE;
        }), null);
    }

    private static ActionEvent action(String json) throws Exception {
        return ActionParser.parseAction(new JsonValue(new JSONArray(json)));
    }

    private void dispatch(String json, Object... args) throws Exception {
        List<Value> values = new ArrayList<>();
        for (Object arg : args) {
            values.add(ValueFactory.of(arg));
        }
        garvoriaContext.runtime.dispatcher.dispatch(action(json), new ActionArgs(values));
    }

    @Test
    public void anAttributeSetByAnActionShowsOnTheRenderedScreen() throws Exception {
        ContainerModel column = new ContainerModel();
        CodeInputModel codeInput = new CodeInputModel();
        column.children.add(codeInput);
        column.finish();
        YogaLayout layout = (YogaLayout) garvoriaContext.renderRoot(column);

        dispatch("[\"set_attr\", [\"arg\", 0], \"text\", \"9876\"]", codeInput);

        assertEquals("9876", ((EditText) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void anOwnersOutcomeRunsTheBranchForIt() throws Exception {
        BloksDialogOwner owner = PermissionChecker.INSTANCE.createOwner(garvoriaContext,
                action("[\"switch\", [\"arg\", 0], {\"on_success\": [\"push_screen\", \"done\", [\"arg\", 1]], \"on_failure\": [\"finish\"]}]"), "case");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "7");

        owner.onResultWithParams("on_success", params);

        assertEquals(Collections.singletonList("push_screen"), calls);
        assertEquals("7", ((Map<String, Value>) callArgs.get(0).get(1).value).get("id").value);
        assertEquals(owner, PermissionChecker.INSTANCE.listeners.get("case"));
    }

    @Test
    public void argumentsAreCheckedAsTheyAreUsed() throws Exception {
        ButtonModel field = new ButtonModel();
        field.maxLength = 4;
        dispatch("[\"set_attr\", [\"arg\", 0], \"max_length\", 8]", field);
        assertEquals(8, field.maxLength.intValue());
        // A length must come as a number, not as text.
        assertThrows(ClassCastException.class, () -> dispatch("[\"set_attr\", [\"arg\", 0], \"max_length\", \"9\"]", field));
        assertThrows(IllegalArgumentException.class, () -> dispatch("[\"no_such_function\"]"));
        assertThrows(IllegalArgumentException.class, () -> dispatch("[\"set_attr\", \"text\", \"text\", \"x\"]"));
    }
}
