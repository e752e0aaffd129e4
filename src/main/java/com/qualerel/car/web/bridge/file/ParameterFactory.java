package com.qualerel.car.web.bridge.file;

import app.net.ActionSource;

/** A gateway action given by its path. */
public class ParameterFactory implements ActionSource {
    private final String path;

    public ParameterFactory(String path) {
        this.path = path;
    }

    @Override
    public String action() {
        return path;
    }
}
