package ui.action;

import java.util.List;

/**
 * An action of a screen definition: a call of a named function. Each argument is a literal (a
 * string, number, boolean or null), a map literal (String to argument), or another call.
 */
public final class ActionEvent {
    public final String name;
    public final List<Object> args;

    public ActionEvent(String name, List<Object> args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public String toString() {
        return name + args;
    }
}
