package loader;

/**
 * The generated interceptor table, loaded by name so the router core does not depend on it.
 */
public class InterceptorLoader {
    public static final String CLASS_NAME = "com.qualerel.urlroute.generated.InterceptorDefineInit";

    private InterceptorLoader() {
    }
}
