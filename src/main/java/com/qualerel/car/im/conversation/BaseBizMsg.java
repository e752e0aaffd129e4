package com.qualerel.car.im.conversation;

/**
 * 消息基类
 */

public class BaseBizMsg {

}
