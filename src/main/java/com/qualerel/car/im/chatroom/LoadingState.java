/*
 * Holds the three int states of a list load: loading, complete and error.
 */
package com.qualerel.car.im.chatroom;

public class LoadingState {

    /**正在加载中*/
    public static final int LOADING = 1;
    /**加载完成*/
    public static final int COMPLETE = 2;
    /**加载错误*/
    public static final int ERROR = 3;

}
