package interceptor;

/**
 * One interceptor of the generated table: its name, its class and whether every route runs it.
 */
public class InterceptorConfig {
    private final String name;
    private final String className;
    private final boolean global;

    public InterceptorConfig(String name, String className, boolean global) {
        this.name = name;
        this.className = className;
        this.global = global;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public boolean isGlobal() {
        return global;
    }
}
