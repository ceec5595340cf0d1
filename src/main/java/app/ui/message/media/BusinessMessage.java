package app.ui.message.media;

import app.call.signal.Message2;

/**
 * A message whose content this version cannot read (type 12). The undecoded bytes are kept as
 * raw data so that a later version can read them; version is the content version they came with.
 */
public class BusinessMessage extends Message2 {
    public int version;

    public BusinessMessage(Message2.MessageKey key, long timestamp, byte[] data, int version) {
        super(key, timestamp, (byte) 12);
        setRawData(data);
        this.version = version;
    }
}
