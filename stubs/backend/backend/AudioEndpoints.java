/*
 * Backend stand-in: the endpoints of the app's audio screens (filled by that area's issue).
 */
package backend;

final class AudioEndpoints {
    private AudioEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
