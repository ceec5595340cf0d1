package app.velrevo;

import android.database.Cursor;
import android.os.OperationCanceledException;

/**
 * A query cursor runs its query only when it first fills its window, so a cancellation can
 * surface after rawQuery has returned. This wrapper turns it into the androidx exception there
 * too, as DatabaseWrapper does for the query call itself.
 */
public class CursorWrapper extends android.database.CursorWrapper {
    public CursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getCount() {
        try {
            return super.getCount();
        } catch (OperationCanceledException e) {
            throw new androidx.core.os.OperationCanceledException();
        }
    }

    @Override
    public boolean moveToPosition(int position) {
        try {
            return super.moveToPosition(position);
        } catch (OperationCanceledException e) {
            throw new androidx.core.os.OperationCanceledException();
        }
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(getPosition() + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(getPosition() + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }
}
