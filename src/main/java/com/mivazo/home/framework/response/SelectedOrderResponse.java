/*
 * Holds one page of selected orders: the page number, the order list and a location flag. The
 * SelectedOrder getters put a default in place of null: an empty string for text, a new empty list
 * for comments, ZERO for settlement price and order distance, and 1 for order type and passenger
 * count. getDriverToOrderDistance and getHighlightTagList have no such guard and may return null.
 * The primitive flags, negotiateFlag and payStatus, read 0 when never set.
 */
package com.mivazo.home.framework.response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取精选单
 */
public class SelectedOrderResponse {
    /**
     * No initializer, so this is 0 until assigned. OrderResponse, by contrast, starts at 1.
     */
    public int pageNum;

    /**
     * A single selected order. Callers can read most fields without null checks because the
     * getters supply defaults.
     */
    public static class SelectedOrder {
        private String orderNo;

        /**
         * A missing order number reads as "".
         */
        public String getOrderNo() {
            return orderNo == null?"":orderNo;
        }

        /**
         * When the list is null, each call returns a new empty ArrayList, so items added to it are
         * never stored on the order. When the list is set, the stored list itself is returned, and
         * edits to it do stick.
         */
        public List<String> getCommentList() {
            return commentList == null?new ArrayList<>():commentList;
        }

        /**
         * Starts at ZERO, and the getter also maps a later null back to ZERO.
         */
        private BigDecimal driverSettlementPrice = BigDecimal.ZERO;
        /**
         * No initializer and no guard in its getter, so it reads null until set.
         */
        private BigDecimal driverToOrderDistance;
        private BigDecimal orderDistance = BigDecimal.ZERO;

        private String lastStartingTime;
        private String endingAddress;
        private String startingAddress;
        private String startingTime;

        private String endCity;
        private String startCity;
        private String startDistrict;
        private String endDistrict;

        private List<String> highlightTagList;
        /**
         * Both are null until set, but their getters report 1 in that case.
         */
        private Integer passengerCount;
        private Integer orderType;
        /**
         * Primitive ints, so both read 0 when the response never sets them.
         */
        private int negotiateFlag;
        private List<String> commentList;
        private int payStatus;

        public BigDecimal getDriverSettlementPrice() {
            return driverSettlementPrice == null?BigDecimal.ZERO:driverSettlementPrice;
        }

        public String getLastStartingTime() {
            return lastStartingTime == null?"":lastStartingTime;
        }

        public String getEndingAddress() {
            return endingAddress == null?"":endingAddress;
        }

        public String getStartingAddress() {
            return startingAddress == null?"":startingAddress;
        }

        public String getStartingTime() {
            return startingTime == null?"":startingTime;
        }

        /**
         * May return null, unlike getOrderDistance.
         */
        public BigDecimal getDriverToOrderDistance() {
            return driverToOrderDistance;
        }

        public BigDecimal getOrderDistance() {
            return orderDistance == null?BigDecimal.ZERO:orderDistance;
        }

        /**
         * Returns the stored list or null. There is no empty-list fallback here, unlike
         * getCommentList.
         */
        public List<String> getHighlightTagList() {
            return highlightTagList;
        }

        /**
         * setOrderType(null) makes this return 1, and setOrderType(2) makes it return 2.
         */
        public Integer getOrderType() {
            return orderType == null?1:orderType;
        }

        /**
         * An order with no passenger count is reported as 1 passenger.
         */
        public Integer getPassengerCount() {
            return passengerCount == null?1:passengerCount;
        }

        public int getNegotiateFlag() {
            return negotiateFlag;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getEndCity() {
            return endCity == null?"":endCity;
        }

        public String getStartCity() {
            return startCity == null?"":startCity;
        }

        public String getStartDistrict() {
            return startDistrict == null?"":startDistrict;
        }

        public String getEndDistrict() {
            return endDistrict == null?"":endDistrict;
        }

        /**
         * Stores the reference as given. A null stored here still reads as an empty list.
         */
        public void setCommentList(List<String> commentList) {
            this.commentList = commentList;
        }

        public void setLastStartingTime(String lastStartingTime) {
            this.lastStartingTime = lastStartingTime;
        }

        public void setEndingAddress(String endingAddress) {
            this.endingAddress = endingAddress;
        }

        public void setStartingAddress(String startingAddress) {
            this.startingAddress = startingAddress;
        }

        public void setStartingTime(String startingTime) {
            this.startingTime = startingTime;
        }

        public void setDriverSettlementPrice(BigDecimal driverSettlementPrice) {
            this.driverSettlementPrice = driverSettlementPrice;
        }

        public void setDriverToOrderDistance(BigDecimal driverToOrderDistance) {
            this.driverToOrderDistance = driverToOrderDistance;
        }

        public void setOrderDistance(BigDecimal orderDistance) {
            this.orderDistance = orderDistance;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public void setStartDistrict(String startDistrict) {
            this.startDistrict = startDistrict;
        }

        public void setEndDistrict(String endDistrict) {
            this.endDistrict = endDistrict;
        }

        public void setHighlightTagList(List<String> highlightTagList) {
            this.highlightTagList = highlightTagList;
        }

        public void setPassengerCount(Integer passengerCount) {
            this.passengerCount = passengerCount;
        }

        public void setNegotiateFlag(int negotiateFlag) {
            this.negotiateFlag = negotiateFlag;
        }

        public void setOrderType(Integer orderType) {
            this.orderType = orderType;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }
    }

    /**
     * No initializer, so it is null until assigned, and callers must check before looping over it.
     */
    public List<SelectedOrder> list;

    /**
     * Defaults to false.
     */
    public boolean hasLocation = false;
}
