/*
 * Backend stand-in: the endpoints of the app's track screens (filled by that area's issue).
 */
package backend;

final class TrackEndpoints {
    private TrackEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
