/*
 * Serializable order model shared by the list, selected-order, detail and push sources.
 * OrderBeanConverter fills it from each source and leaves other fields at their defaults. The
 * converters here set coordinates, push fields and each tag list only for some sources, so readers
 * must allow null or zero values there. The status text is not stored; it is worked out from
 * appUseStatus on each call.
 */
package com.mivazo.home.framework;

import app.ordertag.OrderStatusText;
import com.mivazo.home.entity.order.OrderTagInfo;

import java.io.Serializable;
import java.util.List;

public class CommonOrderBean implements Serializable {
   public String startingTime;
   public String lastStartingTime;
   public String startCity;
   public String startDistrict;
   public String startAddress;
    public String endCity;
    public String endDistrict;
    public String endingAddress;

    public double distance;
    public double amount;
    /**
     * Stays 0.0 unless convertMobileOrder or convertOrderDetail copies a tail price.
     */
    public double tailPrice = 0.0d;
    public double ludanAmount;
    public String driverToStartDistance;
    public int haveBill = 0;
    public int payType;
    /**
     * The defaults of 3000 and 1500 stay in place unless convertOrderDetail copies the server
     * values.
     */
    public int orderNearbyDistance = 3000;
    public int driverNearbyStartStationDistance = 1500;

    public int orderType;
    public String orderNo;
    public String realOrderNo;
    public String telephone;
    public String virtualNo;
    public int autoCloseTime;
    public int showPay;

    public String passengerUniqueId;
    public int showIm = 0;
    public int unreadMsgNum = 0;

    public String comment;
    public List<OrderTagInfo> orderTagList;
    public int appUseStatus;
    public String customerServiceTelephone;
    public String appUseStatusDesc;
    public String appUseStatusDescSub;

    public int offlineOrderSource;

    public double startLat;
    public double startLon;
    public double endLat;
    public double endLon;

    // 通知信息
    public String pushTitle;
    public String pushDesc;
    public int pushOrderType;
    // 语音播报信息
    public String voiceBroadcast;
    /**
     * Filled only by convertMobileOrder, which skips tags with null or empty text.
     */
    public List<TagItem> allTagList;

    public boolean showPhoneAfter4Switch = false;

    /**
     * Plain tag texts, set only by convertPushInfo.
     */
    public List<String> showTagList;

    public static class TagItem implements Serializable {
        public String text;
        public String bgColor;
        public String color;
    }
    /**
     * Calls OrderStatusText.statusText on each use, so the text tracks appUseStatus; selected and
     * push orders carry -1 here.
     */
    public String getOrderStatusText(){
        return OrderStatusText.statusText(appUseStatus);
    }

    private String orderStatus;

    /**
     * Multi-line debug text covering only some fields; orderStatus in it is the computed text, not
     * the private field.
     */
    @Override
    public String toString() {
        return "CommonOrderBean{" +
                "\n       startingTime=" + startingTime +
                "\n       lastStartingTime=" + lastStartingTime +
                "\n       startCity=" + startCity +
                "\n       startDistrict=" + startDistrict +
                "\n       startAddress=" + startAddress +
                "\n       endCity=" + endCity +
                "\n       endDistrict=" + endDistrict +
                "\n       endingAddress=" + endingAddress +
                "\n       distance=" + distance +
                "\n       amount=" + amount +
                "\n       showTagList=" + showTagList +
                "\n       appUseStatus=" + appUseStatus +
                "\n       orderStatus=" + getOrderStatusText() +
                "\n       orderNo=" + orderNo +
                "\n       orderType=" + orderType +
                "\n}";
    }
}
