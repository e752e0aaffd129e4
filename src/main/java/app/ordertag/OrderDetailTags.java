/*
 * Turns an order detail response into display tags: each private helper maps one field to a label
 * or an empty string, and buildTags keeps only the non-empty labels, in the order passenger count,
 * order type, tolls, each wrapped as an OrderTagInfo created with false.
 */
package app.ordertag;

import com.mivazo.home.entity.order.OrderTagInfo;
import com.mivazo.home.framework.response.OrderDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情标签
 */
public class OrderDetailTags {

    private static String passengerCountTag(OrderDetailResponse detail) {
        int passengerNo = detail.getPassergerNo();
        // A count of 0 gives no tag; any other value, negative included, is followed by 人, so 3
        // becomes "3人".
        return passengerNo != 0 ? passengerNo + "人" : "";
    }

    private static String orderTypeTag(OrderDetailResponse detail) {
        int orderType = detail.getOrderType();
        // Types 1 and 3 share a label and 2 has its own; any other type returns empty and is left
        // out.
        if (orderType == 1 || orderType == 3) {
            return "拼车";
        } else if (orderType == 2) {
            return "独享";
        }
        return "";
    }

    private static String tollTag(OrderDetailResponse detail) {
        int tolls = detail.getTolls();
        // Only 0 maps to the first label and every other value to the second, so this helper never
        // returns empty and a toll tag is always added.
        if (tolls == 0) {
            return "不含过路费";
        } else {
            return "含过路费";
        }
    }

    public static List<OrderTagInfo> buildTags(OrderDetailResponse detail) {
        List<OrderTagInfo> tags = new ArrayList<OrderTagInfo>();
        String passengerTag = passengerCountTag(detail);
        if (!passengerTag.isEmpty()) {
            tags.add(new OrderTagInfo(false, passengerTag));
        }
        String orderTypeTag = orderTypeTag(detail);
        if (!orderTypeTag.isEmpty()) {
            tags.add(new OrderTagInfo(false, orderTypeTag));
        }
        String tollTag = tollTag(detail);
        if (!tollTag.isEmpty()) {
            tags.add(new OrderTagInfo(false, tollTag));
        }
        return tags;
    }
}
