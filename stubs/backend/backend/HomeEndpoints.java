/*
 * Backend stand-in: the endpoints of the app's home screens (filled by that area's issue).
 */
package backend;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
