/*
 * Groups three arrays: chain keys, counters and indices. All are null until assigned.
 */
package app.call.signal;

public final class SenderKeyArrays {
    public byte[][] chainKeys;
    public int[] counters;
    public int[] indices;
}
