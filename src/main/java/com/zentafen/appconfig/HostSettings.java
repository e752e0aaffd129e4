package com.zentafen.appconfig;

/**
 * Settings that point the app's hosts somewhere else, for runs and tests on this machine: the JVM
 * system property "cardriver.NAME" replaces the built-in value, which stays the default.
 * Names: domain, rsaPublicKey, logHost, collectorHost, h5Host, imHost, location.
 */
public final class HostSettings {

    private HostSettings() {
    }

    public static String get(String name, String builtIn) {
        return System.getProperty("cardriver." + name, builtIn);
    }
}
