/*
 * Holds one order tag's text with a flag for highlighting it.
 */
package com.qualerel.car.im.chatroom;

public class ChatOrderTag {

    public boolean highLight;
    public String tag;

}
