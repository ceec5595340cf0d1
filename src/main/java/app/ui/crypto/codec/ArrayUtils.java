package app.ui.crypto.codec;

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
}
