package app.garvoria;

import app.core.bloks.BloksDialogOwner;

import ui.action.ActionEvent;
import ui.renderer.GarvoriaContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The state the screens of the app share: a stack of params maps, one per screen shown (the top
 * one the current screen's), and the owners waiting for outcomes, by name.
 */
public class PermissionChecker {
    public static final PermissionChecker INSTANCE = new PermissionChecker();
    public final Stack<HashMap<String, String>> stack = new Stack<>();
    public final HashMap<String, BloksDialogOwner> listeners = new HashMap<>();

    /**
     * Adds the params to the current screen's.
     */
    public void setParams(Map<String, String> params) {
        stack.peek().putAll(params);
    }

    /**
     * Drops the current screen's params; the screen below is current again.
     */
    public void pop() {
        stack.pop();
    }

    /**
     * Makes an owner for the action and registers it under the name, in place of an earlier one.
     */
    public BloksDialogOwner createOwner(GarvoriaContext garvoriaContext, ActionEvent action, String name) {
        BloksDialogOwner owner = new BloksDialogOwner(garvoriaContext, action);
        listeners.put(name, owner);
        return owner;
    }
}
