/*
 * Backend stand-in: the endpoints of the app's push screens (filled by that area's issue).
 */
package backend;

final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
