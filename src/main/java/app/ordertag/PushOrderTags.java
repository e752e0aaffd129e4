/*
 * Builds order tags from a push message's order info, either as OrderTagInfo entries or as plain
 * strings. Both builders return a new empty list when the message or its orderInfo is null, so the
 * helpers only ever see a non-null order info. Tags are appended in the fixed order passenger
 * count, order type, then payment status.
 */
package app.ordertag;

import com.mivazo.home.entity.order.OrderTagInfo;
import com.mivazo.home.push.biz.JPushInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 极光推送的订单信息标签
 *
 */
public class PushOrderTags {

    private static String passengerCountTag(JPushInfo.OrderInfo orderInfo) {
        int passengerCount = orderInfo.getPassengerCount();
        // Zero passengers gives no tag; otherwise the count followed by 人, e.g. 2 gives "2人".
        return passengerCount != 0 ? passengerCount + "人" : "";
    }

    private static String orderTypeTag(JPushInfo.OrderInfo orderInfo) {
        int orderType = orderInfo.getOrderType();
        // Types 1 and 3 share one label and type 2 has another; anything else yields empty.
        if (orderType == 1 || orderType == 3) {
            return "拼车";
        } else if (orderType == 2) {
            return "独享";
        }
        return "";
    }

    private static String payStatusTag(JPushInfo.OrderInfo orderInfo) {
        int payStatus = orderInfo.getPayStatus();
        // Only pay status 2 produces a label; every other status adds nothing.
        if (payStatus == 2) {
            return "未支付";
        }
        return "";
    }

    public static List<OrderTagInfo> buildTags(JPushInfo jPushInfo) {
        if (jPushInfo == null || jPushInfo.orderInfo == null) {
            return new ArrayList<OrderTagInfo>();
        }
        List<OrderTagInfo> tags = new ArrayList<OrderTagInfo>();
        String passengerTag = passengerCountTag(jPushInfo.orderInfo);
        if (!passengerTag.isEmpty()) {
            tags.add(new OrderTagInfo(false, passengerTag));
        }
        String orderTypeTag = orderTypeTag(jPushInfo.orderInfo);
        if (!orderTypeTag.isEmpty()) {
            tags.add(new OrderTagInfo(false, orderTypeTag));
        }
        String payStatusTag = payStatusTag(jPushInfo.orderInfo);
        if (!payStatusTag.isEmpty()) {
            // The payment tag is the only one built here with true as the first OrderTagInfo
            // argument; the count and type tags use false.
            tags.add(new OrderTagInfo(true, payStatusTag));
        }
        return tags;
    }

    /**
     * Gives only the passenger count and order type labels as strings; the payment status label is
     * never included here.
     */
    public static List<String> buildTextTags(JPushInfo jPushInfo) {
        if (jPushInfo == null || jPushInfo.orderInfo == null) {
            return new ArrayList<String>();
        }
        List<String> tags = new ArrayList<String>();
        String passengerTag = passengerCountTag(jPushInfo.orderInfo);
        if (!passengerTag.isEmpty()) {
            tags.add(passengerTag);
        }
        String orderTypeTag = orderTypeTag(jPushInfo.orderInfo);
        if (!orderTypeTag.isEmpty()) {
            tags.add(orderTypeTag);
        }
        return tags;
    }
}
