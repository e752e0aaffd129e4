/*
 * Serializable push message payload: a type, title, description, broadcast text, auto-close time,
 * jump link and a nested OrderInfo. OrderInfo carries order numbers, start and end addresses,
 * areas and times, distances, counts, status flags, a settlement price and tag and comment lists,
 * read mostly through plain getters. Because both classes implement Serializable, a whole message
 * can travel as one object, for example inside a Bundle.
 */
package com.mivazo.home.push.biz;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class JPushInfo implements Serializable {
    public int type;
    public String title;
    public String desc;
    public String voiceBroadcast;
    public int autoCloseTime;
    public String jumpUrl;
    /**
     * May be null when a message carries no order.
     */
    public OrderInfo orderInfo;

    /**
     * Fields are public and mutable, so they can be set directly as well as through the single
     * setter.
     */
    public static class OrderInfo implements Serializable {

        public String realOrderNo;
        public String orderNo;
        public String startingAddress;
        public String startingAddressDetail;
        public String endingAddress;
        public String endingAddressDetail;
        public String startingTime;
        public String lastStartingTime;

        public void setRealOrderNo(String realOrderNo) {
            this.realOrderNo = realOrderNo;
        }

        public double orderDistance;
        public double driverToOrderDistance;
        public int isReturnOrder;
        public int passengerCount;
        public int payStatus;
        /**
         * Starts at zero, but a later assignment can still make it null, which the getter covers.
         */
        public BigDecimal driverSettlementPrice = BigDecimal.ZERO;
        public int negotiateFlag;
        public String startCity;
        public String startDistrict;
        public String startTownShip;
        public String endCity;
        public String endDistrict;
        public String endTownShip;
        public int orderType;

        /**
         * Left null unless filled; the getters return the lists as they are, so callers must
         * handle null.
         */
        public List<String> highlightTagList;
        public List<String> commentList;



        /**
         * Returns the field's own list, so changes by a caller show up in this object.
         */
        public List<String> getCommentList() {
            return commentList;
        }



        public BigDecimal getDriverSettlementPrice() {
            // A null price is reported as zero, so callers can do BigDecimal arithmetic without a
            // null check.
            if (driverSettlementPrice == null) return BigDecimal.ZERO;
            return driverSettlementPrice;
        }

        public double getDriverToOrderDistance() {
            return driverToOrderDistance;
        }

        public String getEndCity() {
            return endCity;
        }

        public String getEndDistrict() {
            return endDistrict;
        }

        public String getEndTownShip() {
            return endTownShip;
        }

        public String getEndingAddress() {
            return endingAddress;
        }

        public String getEndingAddressDetail() {
            return endingAddressDetail;
        }

        public List<String> getHighlightTagList() {
            return highlightTagList;
        }

        /**
         * Returned as a raw int with no conversion to a boolean.
         */
        public int getIsReturnOrder() {
            return isReturnOrder;
        }

        public String getLastStartingTime() {
            return lastStartingTime;
        }

        public int getNegotiateFlag() {
            return negotiateFlag;
        }

        public double getOrderDistance() {
            return orderDistance;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPassengerCount() {
            return passengerCount;
        }

        public int getPayStatus() {
            return payStatus;
        }

        /**
         * Distinct from getOrderNo; the two fields are stored and returned separately.
         */
        public String getRealOrderNo() {
            return realOrderNo;
        }

        public String getStartCity() {
            return startCity;
        }

        public String getStartDistrict() {
            return startDistrict;
        }

        public String getStartTownShip() {
            return startTownShip;
        }

        public String getStartingAddress() {
            return startingAddress;
        }

        public String getStartingAddressDetail() {
            return startingAddressDetail;
        }

        public String getStartingTime() {
            return startingTime;
        }
    }
}
