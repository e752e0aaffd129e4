package com.qualerel.car.im.chatroom;

/**
 * <p> 文件描述：发送普通文本消息
 */
public class SendTextMsgBean extends SendBaseMsgBean{

    /**普通消息内容*/
    public String text;

}
