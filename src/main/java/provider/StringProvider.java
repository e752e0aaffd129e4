package provider;

/** The URL of an action. */
public interface StringProvider {
    String provide(String action);
}
