package app.velrevo;

import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import app.call.signal.Message2;
import app.call.signal.message.ActionMessage;
import app.call.signal.message.AlbumMessage;
import app.call.signal.message.CaptionedMessage;
import app.call.signal.message.IndividualChangeNumberMessage;
import app.call.signal.message.ReactionMessage;
import app.call.signal.content.DividerMessage;
import app.conversation.message.types.TemplateMessage;
import app.core.messages.types.SystemMessage;
import app.ui.signal.messages.QuotedMessage;

/**
 * Binds a message's columns to a statement, in the order of the messages update: status,
 * needs_push, data, raw_data, timestamp, media_url, media_mime_type, media_wa_type, media_size,
 * media_name, media_caption, media_hash, media_duration, origin, latitude, longitude,
 * mentioned_jids, thumb_image, edit_version, media_enc_hash, payment_transaction_id, forwarded,
 * preview_type, quoted_row_id, then the key: key_remote_jid, key_from_me, key_id.
 * The media columns hold what each kind of message has in their place: a text message's link
 * preview title, description and url, an invite's group, code and expiry, a divider's action
 * (and a changed number's old and new number, a quoting divider's quoted row). A media message's
 * metadata is kept serialized in thumb_image. A message's payment is stored by its transaction id.
 */
public class MessageBinder {
    public static final int KEY_REMOTE_JID = 25;

    public static volatile MessageBinder instance;

    public static MessageBinder getInstance() {
        if (instance == null) {
            synchronized (MessageBinder.class) {
                if (instance == null) {
                    instance = new MessageBinder();
                }
            }
        }
        return instance;
    }

    public void bindMessage(Message2 message, SQLiteStatement statement) throws IOException {
        statement.clearBindings();
        statement.bindLong(1, message.status);
        statement.bindLong(2, 0);
        bindString(3, message.getText(), statement);
        bindBlob(4, message.getRawData(), statement);
        statement.bindLong(5, message.timestamp);
        statement.bindLong(8, message.mediaType);
        statement.bindLong(14, message.origin);
        statement.bindLong(19, message.editVersion);
        bindString(21, message.paymentTransaction == null ? null : message.paymentTransaction.id, statement);
        statement.bindLong(22, 0);
        if (message instanceof AlbumMessage) {
            AlbumMessage album = (AlbumMessage) message;
            if (album.mediaMetadata != null) {
                bindString(6, album.mediaMetadata.url, statement);
                if (album.mediaMetadata.fileHash != null) {
                    statement.bindString(12, Base64.encodeToString(album.mediaMetadata.fileHash, Base64.NO_WRAP));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(album.mediaMetadata);
                }
                statement.bindBlob(18, bytes.toByteArray());
            }
            bindString(7, album.mimeType, statement);
            statement.bindLong(9, album.mediaSize);
            bindString(10, album.fileName, statement);
            bindString(11, album.caption, statement);
            statement.bindLong(13, album.duration);
            bindString(20, album.fileEncHash, statement);
            if (message instanceof ActionMessage) {
                statement.bindDouble(15, ((ActionMessage) message).latitude);
                statement.bindDouble(16, ((ActionMessage) message).longitude);
            } else if (message instanceof ReactionMessage) {
                ReactionMessage.Extra extra = ((ReactionMessage) message).extra;
                statement.bindLong(22, extra != null && extra.forwarded ? 1 : 0);
            }
        } else if (message instanceof SystemMessage) {
            SystemMessage text = (SystemMessage) message;
            bindString(6, text.url, statement);
            bindString(10, text.title, statement);
            bindString(11, text.description, statement);
        } else if (message instanceof TemplateMessage) {
            TemplateMessage invite = (TemplateMessage) message;
            bindString(6, invite.inviteCode, statement);
            statement.bindLong(9, invite.inviteExpiration);
            bindString(10, invite.inviteGroupJid == null ? null : invite.inviteGroupJid.getRawString(), statement);
            bindString(11, invite.inviteGroupName, statement);
        } else if (message instanceof DividerMessage) {
            statement.bindLong(9, ((DividerMessage) message).action);
            if (message instanceof QuotedMessage) {
                Message2 quoted = ((QuotedMessage) message).quoted;
                if (quoted != null) {
                    statement.bindLong(24, quoted.rowId);
                }
            } else if (message instanceof IndividualChangeNumberMessage) {
                IndividualChangeNumberMessage change = (IndividualChangeNumberMessage) message;
                bindString(10, change.oldNumber == null ? null : change.oldNumber.getRawString(), statement);
                bindString(11, change.newNumber == null ? null : change.newNumber.getRawString(), statement);
            }
        } else if (message instanceof CaptionedMessage) {
            bindString(11, ((CaptionedMessage) message).caption, statement);
        }
        statement.bindString(KEY_REMOTE_JID, message.key.getRemoteJid().getRawString());
        statement.bindLong(KEY_REMOTE_JID + 1, message.key.fromMe ? 1 : 0);
        statement.bindString(KEY_REMOTE_JID + 2, message.key.id);
    }

    public static void bindString(int index, String value, SQLiteStatement statement) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public static void bindBlob(int index, byte[] value, SQLiteStatement statement) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindBlob(index, value);
        }
    }
}
