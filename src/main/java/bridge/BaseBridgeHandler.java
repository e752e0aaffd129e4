/*
 * Gives bridge handlers a public env field, which the dispatcher sets right after it creates each
 * handler.
 */
package bridge;

public abstract class BaseBridgeHandler implements BridgeHandler {

    public BridgeEnv env;

    public void setEnv(BridgeEnv env) {
        this.env = env;
    }
}
