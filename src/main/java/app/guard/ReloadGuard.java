package app.guard;

/**
 * The guard that {@code AppPackageHelper} holds for the life of the process; it calls no member
 * of it.
 */
public class ReloadGuard {
}
