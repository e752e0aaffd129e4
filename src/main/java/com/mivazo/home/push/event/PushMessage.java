/*
 * Carries a push's title, content and extras strings, and is Serializable so the receiver can put
 * it in an Intent under "push_content". There are no setters, so each field keeps what a
 * constructor gave it and stays null otherwise.
 */
package com.mivazo.home.push.event;

import java.io.Serializable;

public final class PushMessage implements Serializable {
    private String content;
    private String extras;
    private String title;

    public PushMessage() {
    }

    public String getContent() {
        return this.content;
    }

    public String getExtras() {
        return this.extras;
    }

    public String getTitle() {
        return this.title;
    }

    public String toString() {
        return "PushMessage{title='" + this.title + "', content='" + this.content + "', extras='" + this.extras + "'}";
    }

    /**
     * Leaves content and extras null, and toString prints them as the text null.
     */
    public PushMessage(String title) {
        this.title = title;
    }

    public PushMessage(String title, String content, String extras) {
        this.title = title;
        this.content = content;
        this.extras = extras;
    }
}
