/*
 * Immutable pair of a push channel name and a registration token, Serializable so it can travel in
 * an Intent extra.
 */
package com.mivazo.home.push.event;

import java.io.Serializable;

public class PushEvent implements Serializable {
    private final String pushChannel;
    private final String pushToken;

    public PushEvent(String channel, String token) {
        this.pushChannel = channel;
        this.pushToken = token;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getPushToken() {
        return pushToken;
    }
}
