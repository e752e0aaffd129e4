/*
 * Backend stand-in: the endpoints of the app's account screens (filled by that area's issue).
 */
package backend;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
