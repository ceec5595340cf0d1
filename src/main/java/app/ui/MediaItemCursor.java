package app.ui;

import android.database.AbstractCursor;
import android.database.Cursor;

import app.call.signal.message.AlbumMessage;
import app.core.store.CallNodeParser;
import app.ui.jid.ContactJid;

/**
 * A chat's media messages: the rows of a message cursor, each read back as its message. The
 * message of the row last read is kept until the cursor moves.
 */
public class MediaItemCursor extends AbstractCursor {
    public final JobQueue jobQueue;
    public final CallNodeParser parser;
    public final ContactJid chatJid;
    public Cursor cursor;
    /**
     * The position whose message is kept, -1 for none.
     */
    public int cachedPosition = -1;
    public AlbumMessage cachedMessage;

    public MediaItemCursor(JobQueue jobQueue, CallNodeParser parser, ContactJid chatJid, Cursor cursor) {
        this.jobQueue = jobQueue;
        this.parser = parser;
        this.chatJid = chatJid;
        this.cursor = cursor;
    }

    /**
     * The message of the current row.
     */
    public AlbumMessage getMessage() {
        int position = getPosition();
        if (this.cachedPosition != position || this.cachedMessage == null) {
            this.cachedMessage = (AlbumMessage) this.parser.messageReader.readMessage(this.cursor, this.chatJid);
            this.cachedPosition = position;
        }
        return this.cachedMessage;
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        return this.cursor.moveToPosition(newPosition);
    }

    @Override
    public int getCount() {
        return this.cursor.getCount();
    }

    @Override
    public String[] getColumnNames() {
        return this.cursor.getColumnNames();
    }

    @Override
    public String getString(int column) {
        return this.cursor.getString(column);
    }

    @Override
    public short getShort(int column) {
        return this.cursor.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return this.cursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return this.cursor.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return this.cursor.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return this.cursor.getDouble(column);
    }

    @Override
    public boolean isNull(int column) {
        return this.cursor.isNull(column);
    }

    @Override
    public void close() {
        super.close();
        this.cursor.close();
    }
}
