package app.ui.garvoria.render.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a container, and the inserts and removals not yet applied to its view.
 */
public class ChildList {
    public final GarvoriaModel owner;
    public final List<Component> components = new ArrayList<>();
    public final List<ChildOperation> operations = new ArrayList<>();

    public ChildList(GarvoriaModel owner) {
        this.owner = owner;
    }

    public List<ChildOperation> getOperations() {
        return operations;
    }

    public void add(Component component) {
        operations.add(new ChildOperation(ChildOperation.Type.INSERT, components.size(), component));
        components.add(component);
        component.setParent(owner);
        owner.childrenChanged = true;
    }

    public void clearOperations() {
        operations.clear();
    }

    /**
     * Pending operations become one insert per child, in order.
     */
    public void insertAll() {
        operations.clear();
        for (int i = 0; i < components.size(); i++) {
            operations.add(new ChildOperation(ChildOperation.Type.INSERT, i, components.get(i)));
        }
    }

    public static class ChildOperation {
        public final Type type;
        public final int index;
        public final Component component;

        public ChildOperation(Type type, int index, Component component) {
            this.type = type;
            this.index = index;
            this.component = component;
        }

        public enum Type {
            INSERT,
            REMOVE
        }
    }
}
