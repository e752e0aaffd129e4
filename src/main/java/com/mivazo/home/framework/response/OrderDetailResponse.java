/*
 * Holds the order detail data: route, times, contact numbers, prices, status flags and display
 * thresholds, each set and read through its own setter and getter. Nothing links one field to
 * another, and no order of calls is needed. The getters for distance, driver price and the four
 * coordinates return BigDecimal.ZERO in place of null, so callers can do arithmetic on them
 * directly. Every other getter returns the stored value as is, which may be null. Some fields
 * start with defaults: order type 1, passenger count 0, app use status -1, and distance thresholds
 * of 1500 and 3000.
 */
package com.mivazo.home.framework.response;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单详情response
 */
public class OrderDetailResponse {


    private String orderNo;//订单号
    private String departureStartTime;//包车单的第一个订单的时间
    private String departureLastStartTime;//包车单最后一个订单的时间
    private String startAddress;//起始地
    private String startCity;//起始地所在市
    private String startDistrict;//起始地所在区
    private String endAddress;//目的地
    private String endCity;//目的地所在市
    private String endDistrict;//目的地所在区
    private BigDecimal distance;//距离
    /**
     * Both price fields start at ZERO. Only getDriverOrderPrice also maps a later null back to
     * ZERO.
     */
    private BigDecimal driverOrderPrice = BigDecimal.ZERO;//司机报价
    private BigDecimal amount = BigDecimal.ZERO;//总费用
    /**
     * A primitive double, unlike the other money fields, so it reads 0.0 until set and can never
     * be null.
     */
    private double tailPrice;
    private String telephone;//联系电话
    private String virtualNo;//虚拟号码
    /**
     * Primitive ints, so an instance that was never filled reports 0 messages and 0 for showIm.
     */
    private int unreadMsgNum;
    private int showIm;
    /**
     * This field is public and also has a setter, so it can change either way. Both routes write
     * the same value that getDriverNearbyStartStationDistance returns, which is 1500 until
     * changed.
     */
    public int driverNearbyStartStationDistance = 1500;//司机到达起始站的判断距离阈值
    private int offlineOrderSource;// {"描述":"订单来源类型","实例":"1","namespace":"iuv.trip.company","备注":"0:无来源，1:出发前15分钟未接单,2:用户主动取消订单 ,3:出发前45分钟内拍单 ,4:车企订单 ,5:人工跟单 ,6:企业订单 , 7:普通单"}
    private String comment;//正向点评
    private List<String> commentList;//司机提前结束服务的调研模板
    private String appUseStatusDesc;
    private String appUseStatusDescSub;
    private int negotiateFlag;//是否协商价格
    /**
     * Nullable Integer: getPayStatus returns null when it was never set, not 0.
     */
    private Integer payStatus;//{0: 未付款  1:已付款 }
    /**
     * Defaults to 1. setOrderType(null) replaces that with null, and getOrderType then returns
     * null.
     */
    private Integer orderType = 1;//订单类型
    private int haveBill;

    private List<String> highlightTagList;

    private String passengerUniqueId;

    private int tolls;

    private int payType;

    /**
     * The coordinates start at ZERO, and their getters map null to ZERO as well. A missing point
     * therefore reads as (0, 0), and callers cannot tell it apart from a real zero coordinate.
     */
    private BigDecimal startLat = BigDecimal.ZERO;
    private BigDecimal startLon = BigDecimal.ZERO;
    private BigDecimal endLat = BigDecimal.ZERO;
    private BigDecimal endLon = BigDecimal.ZERO;

    private Boolean showPhoneAfter4Switch;

    // The value is not stored.
    public void setShowPhoneAfter4Switch(Boolean showPhoneAfter4Switch) {
    }

    public Boolean getShowPhoneAfter4Switch() {
        return showPhoneAfter4Switch;
    }


    /**
     * distance has no initializer, so a new instance holds null here and this getter reports ZERO.
     */
    public BigDecimal getDistance() {
        return distance == null?BigDecimal.ZERO:distance;
    }

    /**
     * Even after setDriverOrderPrice(null), this still returns ZERO.
     */
    public BigDecimal getDriverOrderPrice() {
        return driverOrderPrice == null?BigDecimal.ZERO:driverOrderPrice;
    }

    /**
     * No null guard: the value starts at ZERO, but after setAmount(null) this returns null.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<String> getCommentList() {
        return commentList;
    }

    public List<String> getHighlightTagList() {
        return highlightTagList;
    }

    public String getEndDistrict() {
        return endDistrict;
    }

    public String getStartDistrict() {
        return startDistrict;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    /**
     * Returns 0.0 when no tail price was set.
     */
    public double getTailPrice() {
        return tailPrice;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public BigDecimal getEndLat() {
        return endLat == null?BigDecimal.ZERO:endLat;
    }

    public BigDecimal getEndLon() {
        return endLon == null?BigDecimal.ZERO:endLon;
    }

    public BigDecimal getStartLat() {
        return startLat == null?BigDecimal.ZERO:startLat;
    }

    public BigDecimal getStartLon() {
        return startLon == null?BigDecimal.ZERO:startLon;
    }

    /**
     * appUseStatus is declared further down with a default of -1. An instance that never had
     * setAppUseStatus called reports -1, which keeps it distinct from a real status of 0.
     */
    public int getAppUseStatus() {
        return appUseStatus;
    }

    public String getAppUseStatusDesc() {
        return appUseStatusDesc;
    }

    public String getAppUseStatusDescSub() {
        return appUseStatusDescSub;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    /**
     * Defaults to 0. The Integer type lets setPassergerNo(null) make the getter return null.
     */
    private Integer passergerNo = 0;

    public Integer getOrderType() {
        return orderType;
    }

    public Integer getPassergerNo() {
        return passergerNo;
    }

    /**
     * The field is declared just below. It stays null until setCustomerServiceTelephone is called.
     */
    public String getCustomerServiceTelephone() {
        return customerServiceTelephone;
    }

    private String customerServiceTelephone;

    private int appUseStatus = -1;

    public String getComment() {
        return comment;
    }

    public int getHaveBill() {
        return haveBill;
    }

    public int getNegotiateFlag() {
        return negotiateFlag;
    }

    public String getVirtualNo() {
        return virtualNo;
    }

    public String getPassengerUniqueId() {
        return passengerUniqueId;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getPayType() {
        return payType;
    }

    public String getDepartureStartTime() {
        return departureStartTime;
    }

    public String getDepartureLastStartTime() {
        return departureLastStartTime;
    }

    public int getUnreadMsgNum() {
        return unreadMsgNum;
    }

    public int getShowIm() {
        return showIm;
    }

    /**
     * Private with a default of 3000, unlike the public start-station threshold. Only
     * setOrderNearbyDistance changes it.
     */
    private int orderNearbyDistance = 3000;

    public int getOrderNearbyDistance() {
        return orderNearbyDistance;
    }

    public int getDriverNearbyStartStationDistance() {
        return driverNearbyStartStationDistance;
    }

    // {"描述":"订单来源类型","实例":"1","namespace":"iuv.trip.company","备注":"0:无来源，1:出发前15分钟未接单,2:用户主动取消订单 ,3:出发前45分钟内拍单 ,4:车企订单 ,5:人工跟单 ,6:企业订单 , 7:普通单"}
    public int getOfflineOrderSource() {
        return offlineOrderSource;
    }

    /**
     * Public String with no null guard, so callers get whatever text was assigned, or null.
     */
    public String driverToStartDistance;

    public String getDriverToStartDistance() {
        return driverToStartDistance;
    }

    public int getTolls() {
        return tolls;
    }

    /**
     * Accepts null, which overrides the default of 1.
     */
    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDepartureStartTime(String departureStartTime) {
        this.departureStartTime = departureStartTime;
    }

    public void setDepartureLastStartTime(String departureLastStartTime) {
        this.departureLastStartTime = departureLastStartTime;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /**
     * null is stored as given; getStartLat turns it back into ZERO when read.
     */
    public void setStartLat(BigDecimal startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(BigDecimal startLon) {
        this.startLon = startLon;
    }

    public void setEndLat(BigDecimal endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(BigDecimal endLon) {
        this.endLon = endLon;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartDistrict(String startDistrict) {
        this.startDistrict = startDistrict;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndDistrict(String endDistrict) {
        this.endDistrict = endDistrict;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * null is allowed here; getDistance reports it as ZERO.
     */
    public void setDistance(BigDecimal distance) {
        this.distance = distance;
    }

    public void setDriverOrderPrice(BigDecimal driverOrderPrice) {
        this.driverOrderPrice = driverOrderPrice;
    }

    /**
     * Unlike the other BigDecimal setters' fields, a null stored here reaches callers of getAmount
     * unchanged.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setTailPrice(double tailPrice) {
        this.tailPrice = tailPrice;
    }

    public void setVirtualNo(String virtualNo) {
        this.virtualNo = virtualNo;
    }

    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    public void setShowIm(int showIm) {
        this.showIm = showIm;
    }

    public void setOrderNearbyDistance(int orderNearbyDistance) {
        this.orderNearbyDistance = orderNearbyDistance;
    }

    /**
     * Writes the same public field that code can also assign directly.
     */
    public void setDriverNearbyStartStationDistance(int driverNearbyStartStationDistance) {
        this.driverNearbyStartStationDistance = driverNearbyStartStationDistance;
    }

    public void setOfflineOrderSource(int offlineOrderSource) {
        this.offlineOrderSource = offlineOrderSource;
    }

    public void setDriverToStartDistance(String driverToStartDistance) {
        this.driverToStartDistance = driverToStartDistance;
    }

    public void setTolls(int tolls) {
        this.tolls = tolls;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentList(List<String> commentList) {
        this.commentList = commentList;
    }

    /**
     * Replaces the -1 default that marks an unset status.
     */
    public void setAppUseStatus(int appUseStatus) {
        this.appUseStatus = appUseStatus;
    }

    public void setAppUseStatusDesc(String appUseStatusDesc) {
        this.appUseStatusDesc = appUseStatusDesc;
    }

    public void setAppUseStatusDescSub(String appUseStatusDescSub) {
        this.appUseStatusDescSub = appUseStatusDescSub;
    }

    public void setNegotiateFlag(int negotiateFlag) {
        this.negotiateFlag = negotiateFlag;
    }

    public void setHaveBill(int haveBill) {
        this.haveBill = haveBill;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getHighlightTagList.
     */
    public void setHighlightTagList(List<String> highlightTagList) {
        this.highlightTagList = highlightTagList;
    }

    public void setPassengerUniqueId(String passengerUniqueId) {
        this.passengerUniqueId = passengerUniqueId;
    }

    public void setPassergerNo(Integer passergerNo) {
        this.passergerNo = passergerNo;
    }

    public void setCustomerServiceTelephone(String customerServiceTelephone) {
        this.customerServiceTelephone = customerServiceTelephone;
    }

    /**
     * Defaults to false until setHasLocation(true) is called.
     */
    private boolean hasLocation = false;

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public boolean isHasLocation() {
        return hasLocation;
    }
}
