package app.ui.crypto.codec;

import app.call.signal.CapabilityEntry;
import app.call.signal.EncKeyHeader;
import app.call.signal.IqNode;
import app.call.signal.StanzaBufferException;

/** Helpers for call signalling data. */
public class ArrayUtils {

    /**
     * A byte matrix back from Serializable, where it may arrive as Object[] holding byte[] rows;
     * null stays null.
     */
    public static byte[][] toByteMatrix(Object[] rows) {
        if (rows == null) {
            return null;
        }
        byte[][] matrix = new byte[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            matrix[i] = (byte[]) rows[i];
        }
        return matrix;
    }

    /**
     * The code of an answer's error child, 0 when it has none or not a number.
     */
    public static int getErrorCode(IqNode node) {
        IqNode error = node.getChild("error");
        CapabilityEntry code = error == null ? null : error.getAttribute("code");
        if (code == null) {
            return 0;
        }
        try {
            return Integer.parseInt(code.value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An enc node: "v" its version (required), "type" msg or pkmsg, its data the ciphertext.
     */
    public static EncKeyHeader parseEncKeyHeader(IqNode enc) throws StanzaBufferException {
        CapabilityEntry type = enc.getAttribute("type");
        return new EncKeyHeader(enc.getIntAttribute("v"), type != null && "pkmsg".equals(type.value) ? 1 : 0, enc.data);
    }

    /**
     * The key data kept with a call: the ciphertext's kind as one byte, then the ciphertext. Null
     * without a header.
     */
    public static byte[] toEncKeyData(EncKeyHeader header) {
        if (header == null || header.ciphertext == null) {
            return null;
        }
        byte[] data = new byte[header.ciphertext.length + 1];
        data[0] = (byte) header.type;
        System.arraycopy(header.ciphertext, 0, data, 1, header.ciphertext.length);
        return data;
    }
}
