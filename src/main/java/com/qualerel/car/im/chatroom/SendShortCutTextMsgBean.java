package com.qualerel.car.im.chatroom;

/**
 * <p> 文件描述：发送快捷语对象
 */
public class SendShortCutTextMsgBean extends SendBaseMsgBean{

    /**快捷语ID*/
    public int index;
    /**快捷语内容*/
    public String text;

}
