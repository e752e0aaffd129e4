package device.probe;

/** A check the device SDK runs before it starts. */
public interface CheckableProbe {
    boolean check();
}
