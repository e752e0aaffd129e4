/*
 * Backend stand-in: the endpoints of the app's web screens (filled by that area's issue).
 */
package backend;

final class WebEndpoints {
    private WebEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
