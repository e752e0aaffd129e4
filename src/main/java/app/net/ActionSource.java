/*
 * Implementers return an action string through their single method.
 */
package app.net;

public interface ActionSource {
    String action();
}
