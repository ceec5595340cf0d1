package garvoria.components;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the copy and paste menu from opening over a code field, so a code can't be copied out.
 */
public final class NdefPayloadSource implements ActionMode.Callback {
    public final CodeInputBinder binder;

    public NdefPayloadSource(CodeInputBinder binder) {
        this.binder = binder;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
