package device.probe;

import java.util.List;

/** Hands the device SDK a list of items (the installed package names). */
public interface ItemSource {
    List<String> getItems();
}
