/*
 * Backend stand-in: the endpoints of the app's im screens (filled by that area's issue).
 */
package backend;

final class ImEndpoints {
    private ImEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
