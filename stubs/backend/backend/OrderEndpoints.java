/*
 * Backend stand-in: the endpoints of the app's order screens (filled by that area's issue).
 */
package backend;

final class OrderEndpoints {
    private OrderEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
