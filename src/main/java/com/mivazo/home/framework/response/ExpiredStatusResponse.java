/*
 * Expiry response with int flags for the alert, the id card and the driving license. It also holds
 * a string saying which card expired and picture strings for both documents.
 */
package com.mivazo.home.framework.response;

public class ExpiredStatusResponse {


    /**
     * 证件过期提醒
     */
    public int alertExpired;

    /**
     * idCard证件过期
     */
    public int  idCardExpiredStatus;
    /**
     * driveLicense证件过期
     */
    public int  driveLicenseExpiredStatus;

    /**
     * 1id过期 2机动车驾驶证过期
     */
    public String  expiredCard;
    /**
     * idCard 身份证
     */
    public String idcardPicture;
    /**
     * 驾驶证
     */
    public String driveLicensePicture;

}
