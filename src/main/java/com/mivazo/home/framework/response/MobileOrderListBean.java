/*
 * One order row on the home page, with private fields reached through getters and setters. Most
 * string getters, and getCommentList, turn null into an empty value, so display code can read them
 * directly. getDriverToStartDistance, getPassengerUniqueId, getHighlightTagList and getTagList
 * return whatever is stored, null included. Setters store the given value or reference unchanged,
 * and TagList holds one tag's text and two color strings.
 */
package com.mivazo.home.framework.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页订单详情
 * 混合订单与散拼订单
 */
public class MobileOrderListBean  {
    /**
     * getTagList returns this reference directly, so it is null until setTagList is called.
     */
    private List<TagList> tagList;
    private double amount;
    /**
     * Kept as text, unlike the double distance, and returned without a null guard.
     */
    private String driverToStartDistance;
    private double distance;
    private int orderType;

    private int appUseStatus; // 0：未使用门店APP，1：已使用

    private String departureLastStartTime; // 散拼订单最晚上车出发时间
    private String departureStartTime; // 散拼订单最早上车出发时间

    /**
     * Its getter has no null guard, so callers must handle null themselves.
     */
    private String passengerUniqueId;
    private int passergerNo; // 散拼订单乘客编号

    private int payStatus; // 散拼订单支付状态：0、未付款，1、已付款
    private int payType; // 散拼订单支付类型：0、无，1、微信，2、现金，3、支付宝
    private int showPay; // 是否展示支付标签（0：不展示，1：展示）

    private int offlineOrderSource;
    private int status;
    private String endAddress;
    private String endCity;
    private String endDistrict;
    /**
     * Read through getOrderNo, so an unset value appears as an empty string, not null.
     */
    private String orderNo;
    //离线(竞微)订单不显示
    private String telephone;
    private String startAddress;
    private String startCity;
    private String startDistrict;
    private String virtualNo;

    /**
     * When this is null, getCommentList returns a new empty list without storing it, so items
     * added to that list are lost.
     */
    private List<String> commentList;
    /**
     * Returned raw, so it can be null, unlike commentList.
     */
    private List<String> highlightTagList;


//    定价规则 0:系统定价
    private double driverOrderPrice;
    // 司机议价 1:司机议价
    private int negotiateFlag;


    private int unreadMsgNum = 0; // 用来记录聊天消息数量
    private int showIm = 0; // 展示聊天记录标识

    /**
     * Explicit no-argument constructor; afterwards each field holds its declared or Java default,
     * for example null strings, 0 numbers, and 0 for unreadMsgNum and showIm.
     */
    public MobileOrderListBean() {
    }

    public double getAmount() { return amount;}

    public int getAppUseStatus() { return appUseStatus; }

    public List<String> getCommentList() {
        // Each call on a null field builds a new list, so two calls return two different empty
        // lists.
        return commentList == null ? new ArrayList<String>() : commentList;
    }

    public String getDepartureLastStartTime() {
        // Null becomes an empty string, and a stored empty string comes back unchanged, so callers
        // cannot tell the two apart.
        return departureLastStartTime == null ? "" : departureLastStartTime;
    }

    public String getDepartureStartTime() {
        return departureStartTime == null ? "" : departureStartTime;
    }

    public double getDistance() { return distance;}

    public double getDriverOrderPrice() {
        return driverOrderPrice;
    }

    /**
     * Unlike the address getters, this has no null guard.
     */
    public String getDriverToStartDistance() { return driverToStartDistance; }

    public String getEndAddress() {
        return endAddress == null ? "" : endAddress;
    }

    public String getEndCity() {
        return endCity == null ? "" : endCity;
    }

    public String getEndDistrict() {
        return endDistrict == null ? "" : endDistrict;
    }

    /**
     * Returned raw, so it can be null, unlike getCommentList.
     */
    public List<String> getHighlightTagList() { return highlightTagList; }

    public int getNegotiateFlag() {
        return negotiateFlag;
    }

    public int getOfflineOrderSource() {
        return offlineOrderSource;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPassengerUniqueId() { return passengerUniqueId; }

    public int getPassergerNo() {
        return passergerNo;
    }

    public int getPayStatus() { return payStatus; }

    public int getPayType() {
        return payType;
    }

    /**
     * 展示聊天记录标识
     */
    public int getShowIm() { return showIm; }

    public int getShowPay() {
        return showPay;
    }

    public String getStartAddress() {
        return startAddress == null ? "" : startAddress;
    }

    public String getStartCity() {
        return startCity == null ? "" : startCity;
    }

    public String getStartDistrict() {
        return startDistrict == null ? "" : startDistrict;
    }

    public int getStatus() {
        return status;
    }

    public List<TagList> getTagList() {
        return tagList;
    }

    /**
     * Reads tailPrice, which is declared just below; in Java, field order does not affect access.
     */
    public double getTailPrice() {
        return tailPrice;
    }

    private double tailPrice; //尾款


    /**
     * An unset telephone reads as an empty string, so a blank value and a missing one look the
     * same to callers.
     */
    public String getTelephone() {
        return telephone == null ? "" : telephone;
    }

    public int getUnreadMsgNum() {
        return unreadMsgNum;
    }

    public String getVirtualNo() {
        return virtualNo == null ? "" : virtualNo;
    }

    /**
     * None of the setters replaces null, so null handling happens only in the getters.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppUseStatus(int appUseStatus) {
        this.appUseStatus = appUseStatus;
    }

    /**
     * Stores the caller's own list, so later changes to that list show through getCommentList.
     */
    public void setCommentList(List<String> commentList) {
        this.commentList = commentList;
    }

    public void setDepartureLastStartTime(String departureLastStartTime) {
        this.departureLastStartTime = departureLastStartTime;
    }

    public void setDepartureStartTime(String departureStartTime) {
        this.departureStartTime = departureStartTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDriverOrderPrice(double driverOrderPrice) {
        this.driverOrderPrice = driverOrderPrice;
    }

    public void setDriverToStartDistance(String driverToStartDistance) {
        this.driverToStartDistance = driverToStartDistance;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndDistrict(String endDistrict) {
        this.endDistrict = endDistrict;
    }

    /**
     * Stores the given reference as is, so a null passed here is what getHighlightTagList returns.
     */
    public void setHighlightTagList(List<String> highlightTagList) {
        this.highlightTagList = highlightTagList;
    }

    public void setNegotiateFlag(int negotiateFlag) {
        this.negotiateFlag = negotiateFlag;
    }

    public void setOfflineOrderSource(int offlineOrderSource) {
        this.offlineOrderSource = offlineOrderSource;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPassengerUniqueId(String passengerUniqueId) {
        this.passengerUniqueId = passengerUniqueId;
    }

    public void setPassergerNo(int passergerNo) {
        this.passergerNo = passergerNo;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 设置聊天记录标识
     */
    public void setShowIm(int showIm) {
        this.showIm = showIm;
    }

    public void setShowPay(int showPay) {
        this.showPay = showPay;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartDistrict(String startDistrict) {
        this.startDistrict = startDistrict;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores the given list reference, so changes the caller makes later show through getTagList.
     */
    public void setTagList(List<TagList> tagList) {
        this.tagList = tagList;
    }

    public void setTailPrice(double tailPrice) {
        this.tailPrice = tailPrice;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    public void setVirtualNo(String virtualNo) {
        this.virtualNo = virtualNo;
    }

    /**
     * tag
     */
    public static class TagList  {


        /**
         * text : 行李3
         * color : #00B20C
         * bgColor : #E6F2EA
         */

        public String text;
        /**
         * Held as a plain string; nothing here parses or checks it as a color.
         */
        public String color;
        /**
         * Background color string, held the same way as color.
         */
        public String bgColor;

    }
}
