/*
 * Two distinct int constants naming a head and a common layout type.
 */
package com.qualerel.car.im.conversation;

public class ConversationType {

    public final static int TYPE_HEAD_LAYOUT = 10000;

    public final static int TYPE_COMMON_LAYOUT = 10001;
}
