package entry;

/**
 * A named interceptor a route asks for, with an optional value.
 */
public class ParamEntry {
    private final String name;
    private final String value;

    public ParamEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
