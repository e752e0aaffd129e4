package network;

import app.net.ActionSource;

/** A gateway request named by its path, as a Flutter page gives it. */
public class NetRequest implements ActionSource {
    private final String path;

    public NetRequest(String path) {
        this.path = path;
    }

    @Override
    public String action() {
        return path;
    }
}
