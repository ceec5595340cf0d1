package app.common.arrays;

import java.util.ArrayList;
import java.util.List;

/** Helpers for media stored in chunks. */
public class ArrayUtils {

    /**
     * The chunk sizes of a file of the given length. The layout lists the sizes of the first
     * chunks; its last size repeats until the length is covered, and the final chunk holds what
     * remains. E.g. layout {10, 20} and length 65 give 10, 20, 20, 15.
     */
    public static List<Integer> splitIntoChunks(int[] layout, Long length) {
        List<Integer> sizes = new ArrayList<>();
        long remaining = length;
        int i = 0;
        while (remaining > 0) {
            int size = layout[Math.min(i, layout.length - 1)];
            int chunk = (int) Math.min(size, remaining);
            sizes.add(chunk);
            remaining -= chunk;
            i++;
        }
        return sizes;
    }
}
