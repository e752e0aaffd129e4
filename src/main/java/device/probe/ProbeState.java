/*
 * A mutable record of a running min, max and count, plus first and last timestamps. -1 marks a
 * value as not yet set, and the creation time is captured when the object is built.
 */
package device.probe;

public final class ProbeState {
    public int minValue = -1;
    public int maxValue = -1;
    public int count = 0;
    public long firstTimestamp = -1;
    public long lastTimestamp = -1;
    public final long creationTimeMillis = System.currentTimeMillis();
}
