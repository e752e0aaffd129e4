/*
 * Builds OrderTagInfo tags for a selected order from its passenger count and order type, skipping
 * either one when its helper returns an empty string; both tags are created with false.
 */
package app.ordertag;

import com.mivazo.home.entity.order.OrderTagInfo;
import com.mivazo.home.framework.response.SelectedOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectedOrderTags {
    private static String passengerCountTag(SelectedOrderResponse.SelectedOrder order) {
        int passengerCount = order.getPassengerCount();
        // A count of 0 yields no tag; otherwise the number followed by 人, e.g. 4 gives "4人".
        return passengerCount != 0 ? passengerCount + "人" : "";
    }


    private static String orderTypeTag(SelectedOrderResponse.SelectedOrder orderInfo) {
        int orderType = orderInfo.getOrderType();
        // Types 1 and 3 share a label, 2 has another, and other types add nothing.
        if (orderType == 1 || orderType == 3) {
            return "拼车";
        } else if (orderType == 2) {
            return "独享";
        }
        return "";
    }

    /**
     * The list is in the order passenger tag, then type tag, and is empty when neither applies.
     */
    public static List<OrderTagInfo> buildTags(SelectedOrderResponse.SelectedOrder order) {
        List<OrderTagInfo> tags = new ArrayList<OrderTagInfo>();
        String passengerTag = passengerCountTag(order);
        if (!passengerTag.isEmpty())
            tags.add(new OrderTagInfo(false, passengerTag));
        String orderTypeTag = orderTypeTag(order);
        if (!orderTypeTag.isEmpty()) {
            tags.add(new OrderTagInfo(false, orderTypeTag));
        }
        return tags;
    }
}
