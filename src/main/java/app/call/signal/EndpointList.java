/*
 * Mutable holder for endpoint bytes, priorities and enabled flags as plain public arrays.
 */
package app.call.signal;

public final class EndpointList {
    public byte[][] endpoints;
    public int[] endpointPriorities;
    public boolean[] endpointEnabled;
}
