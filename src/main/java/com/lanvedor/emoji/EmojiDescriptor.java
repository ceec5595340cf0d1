package com.lanvedor.emoji;

import java.util.Arrays;

public class EmojiDescriptor {
    /**
     * The code points of one emoji, modifiers and joiners included.
     */
    public static class Sequence {
        public final int[] codePoints;

        public Sequence(int[] codePoints) {
            this.codePoints = codePoints;
        }

        @Override
        public String toString() {
            return new String(this.codePoints, 0, this.codePoints.length);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Sequence && Arrays.equals(this.codePoints, ((Sequence) o).codePoints);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.codePoints);
        }
    }
}
