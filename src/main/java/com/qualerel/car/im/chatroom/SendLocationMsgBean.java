/*
 * Adds the coordinates, address names and static map URL of a location message to the base send
 * request.
 */
package com.qualerel.car.im.chatroom;

public class SendLocationMsgBean extends SendBaseMsgBean {

    /** 经度 */
    public double longitude;
    /** 纬度 */
    public double latitude;
    /** 详细地址 */
    public String address;
    /** 短地址 */
    public String name;
    /** 静态地图url*/
    public String staticImg;

}
