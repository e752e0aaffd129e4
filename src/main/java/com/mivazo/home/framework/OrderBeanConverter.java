/*
 * Static mappers that turn four server or push payloads into the shared CommonOrderBean so that
 * screens can handle all orders the same way. Each single-item converter copies the route, price
 * and identity fields, then builds its tags in its own way. The list variants map each element in
 * order and return an empty list for null or empty input. The single-item converters dereference
 * their argument and several number getters without null checks, so callers must pass complete
 * payloads.
 */
package com.mivazo.home.framework;

import app.ordertag.OrderDetailTags;
import app.ordertag.PushOrderTags;
import app.ordertag.SelectedOrderTags;
import com.mivazo.home.entity.order.OrderTagInfo;
import com.mivazo.home.framework.response.MobileOrderListBean;
import com.mivazo.home.framework.response.OrderDetailResponse;
import com.mivazo.home.framework.response.SelectedOrderResponse;
import com.mivazo.home.push.biz.JPushInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderBeanConverter {
    /**
     * Maps one mobile order-list entry; unlike the detail mapping, it fills allTagList instead of
     * orderTagList.
     */
    public static CommonOrderBean convertMobileOrder(MobileOrderListBean data) {
        CommonOrderBean ret = new CommonOrderBean();
        ret.startingTime = data.getDepartureStartTime();
        ret.lastStartingTime = data.getDepartureLastStartTime();
        ret.startCity = data.getStartCity();
        ret.startDistrict = data.getStartDistrict();
        ret.startAddress = data.getStartAddress();
        ret.endCity = data.getEndCity();
        ret.endDistrict = data.getEndDistrict();
        ret.endingAddress = data.getEndAddress();
        // amount takes the driver order price, while ludanAmount keeps the raw amount.
        ret.amount = data.getDriverOrderPrice();
        ret.ludanAmount = data.getAmount();
        ret.distance = data.getDistance();
        ret.driverToStartDistance = data.getDriverToStartDistance();

        ret.orderNo = data.getOrderNo();
        ret.orderType = data.getOrderType();
        ret.telephone = data.getTelephone();
        ret.virtualNo = data.getVirtualNo();
        ret.showPay = data.getShowPay();
        ret.payType = data.getPayType();
        ret.tailPrice = data.getTailPrice();
        ret.offlineOrderSource = data.getOfflineOrderSource();

        // 获取所有标签
        ret.allTagList = new ArrayList<>();
        // A null tag list is treated as empty, so the loop runs zero times and allTagList stays an
        // empty list rather than null.
        List<MobileOrderListBean.TagList> tagList = data.getTagList();
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        MobileOrderListBean.TagList tagTmp;
        CommonOrderBean.TagItem tag;
        for (int i = 0; i < tagList.size(); ++i) {
            tagTmp = tagList.get(i);
            // Null entries and entries with null or empty text are dropped; for example, three
            // tags with texts A, empty and null give one TagItem for A.
            if (tagTmp == null) {
                continue;
            }
            if (tagTmp.text == null || tagTmp.text.isEmpty()) {
                continue;
            }
            tag = new CommonOrderBean.TagItem();
            tag.text = tagTmp.text;
            tag.bgColor = tagTmp.bgColor;
            tag.color = tagTmp.color;
            ret.allTagList.add(tag);
        }
        ret.appUseStatus = data.getAppUseStatus();
        ret.appUseStatusDesc = "";
        ret.appUseStatusDescSub = "";
        ret.showIm = data.getShowIm();
        ret.unreadMsgNum = data.getUnreadMsgNum();
        ret.passengerUniqueId = data.getPassengerUniqueId();
        return ret;
    }

    /**
     * Returns a new list with one converted bean per element, in the same order; a null element
     * would fail inside convertMobileOrder.
     */
    public static List<CommonOrderBean> convertMobileOrderList(List<MobileOrderListBean> list) {
        List<CommonOrderBean> ret = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return ret;
        }
        for (int i = 0; i < list.size(); ++i) {
            ret.add(convertMobileOrder(list.get(i)));
        }
        return ret;
    }

    /**
     * Maps one selected-order entry; price and distance are read through doubleValue on number
     * objects, so null values there throw.
     */
    public static CommonOrderBean convertSelectedOrder(SelectedOrderResponse.SelectedOrder data) {
        CommonOrderBean ret = new CommonOrderBean();
        ret.startingTime = data.getStartingTime();
        ret.lastStartingTime = data.getLastStartingTime();
        ret.startCity = data.getStartCity();
        ret.startDistrict = data.getStartDistrict();
        ret.startAddress = data.getStartingAddress();
        ret.endCity = data.getEndCity();
        ret.endDistrict = data.getEndDistrict();
        ret.endingAddress = data.getEndingAddress();
        ret.amount = data.getDriverSettlementPrice().doubleValue();
        ret.distance = data.getOrderDistance().doubleValue();
        // BigDecimal.toPlainString avoids exponent form, so 1.2E+3 becomes 1200; a missing
        // distance becomes an empty string.
        if (data.getDriverToOrderDistance() != null) {
            ret.driverToStartDistance = data.getDriverToOrderDistance().toPlainString();
        } else {
            ret.driverToStartDistance = "";
        }
        ret.orderNo = data.getOrderNo();
        ret.orderType = data.getOrderType();
        ret.telephone = "";
        ret.virtualNo = "";

        // Tags keep a fixed order: the built tags first, then each comment as a plain tag, then
        // each highlight tag flagged true. Copying into a new ArrayList keeps these appends off
        // the list that buildTags returned.
        List<OrderTagInfo> tagList = new ArrayList<>(SelectedOrderTags.buildTags(data));
        if(data.getCommentList() != null && data.getCommentList().size() > 0){
            for(String comment : data.getCommentList()){
                tagList.add(new OrderTagInfo(false,comment));
            }
        }
        if(data.getHighlightTagList() != null && data.getHighlightTagList().size() > 0){
            for(String highlightTag : data.getHighlightTagList()){
                tagList.add(new OrderTagInfo(true,highlightTag));
            }
        }
        ret.orderTagList = tagList;

        // Set to -1, as in convertPushInfo; getOrderStatusText passes it to statusText.
        ret.appUseStatus = -1;
        ret.appUseStatusDesc = "";
        ret.appUseStatusDescSub = "";
        return ret;
    }

    /**
     * Same shape as convertMobileOrderList, applied to selected orders.
     */
    public static List<CommonOrderBean> convertSelectedOrderList(List<SelectedOrderResponse.SelectedOrder> list) {
        List<CommonOrderBean> ret = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return ret;
        }
        for (int i = 0; i < list.size(); ++i) {
            ret.add(convertSelectedOrder(list.get(i)));
        }
        return ret;
    }

    /**
     * The fullest mapping and the only one that sets real coordinates and overrides the
     * nearby-distance defaults of 3000 and 1500; it also copies contact, billing, status
     * description and chat fields.
     */
    public static CommonOrderBean convertOrderDetail(OrderDetailResponse data) {
        CommonOrderBean ret = new CommonOrderBean();
        ret.startingTime = data.getDepartureStartTime();
        ret.lastStartingTime = data.getDepartureLastStartTime();
        ret.startCity = data.getStartCity();
        ret.startDistrict = data.getStartDistrict();
        ret.startAddress = data.getStartAddress();
        ret.endCity = data.getEndCity();
        ret.endDistrict = data.getEndDistrict();
        ret.endingAddress = data.getEndAddress();
        // Price, raw amount, distance and the four coordinates below all go through doubleValue,
        // so any null among them throws.
        ret.amount = data.getDriverOrderPrice().doubleValue();
        ret.ludanAmount = data.getAmount().doubleValue();
        ret.distance = data.getDistance().doubleValue();
        ret.driverToStartDistance = data.getDriverToStartDistance();

        ret.orderNo = data.getOrderNo();
        ret.orderType = data.getOrderType();
        ret.telephone = data.getTelephone();
        ret.virtualNo = data.getVirtualNo();

        // Detail tags carry no comment entries; the comment goes into the comment field as one
        // string, and only highlight tags follow the built tags.
        List<OrderTagInfo> tagList = new ArrayList<>(OrderDetailTags.buildTags(data));
        if(data.getHighlightTagList() != null && data.getHighlightTagList().size() > 0){
            for(String highlightTag : data.getHighlightTagList()){
                tagList.add(new OrderTagInfo(true,highlightTag));
            }
        }
        ret.orderTagList = tagList;
        ret.comment = data.getComment();
        ret.appUseStatus = data.getAppUseStatus();

        ret.startLat = data.getStartLat().doubleValue();
        ret.startLon = data.getStartLon().doubleValue();
        ret.endLat = data.getEndLat().doubleValue();
        ret.endLon = data.getEndLon().doubleValue();

        ret.customerServiceTelephone = data.getCustomerServiceTelephone();
        ret.haveBill = data.getHaveBill();
        ret.orderNearbyDistance = data.getOrderNearbyDistance();

        ret.driverNearbyStartStationDistance = data.getDriverNearbyStartStationDistance();
        ret.appUseStatusDesc = data.getAppUseStatusDesc();
        ret.appUseStatusDescSub = data.getAppUseStatusDescSub();
        ret.showIm = data.getShowIm();
        ret.unreadMsgNum = data.getUnreadMsgNum();
        ret.passengerUniqueId = data.getPassengerUniqueId();
        ret.payType = data.getPayType();
        ret.offlineOrderSource = data.getOfflineOrderSource();
        ret.tailPrice = data.getTailPrice();
        ret.showPhoneAfter4Switch = data.getShowPhoneAfter4Switch();
        return ret;
    }

    /**
     * Maps a push payload's orderInfo together with its title, type, voice text and auto-close
     * time; a null orderInfo fails at the first getter.
     */
    public static CommonOrderBean convertPushInfo(JPushInfo pushInfo) {
        CommonOrderBean ret = new CommonOrderBean();
        JPushInfo.OrderInfo data = pushInfo.orderInfo;
        ret.startingTime = data.getStartingTime();
        ret.lastStartingTime = data.getLastStartingTime();
        ret.startCity = data.getStartCity();
        ret.startDistrict = data.getStartDistrict();
        ret.startAddress = data.getStartingAddress();
        ret.endCity = data.getEndCity();
        ret.endDistrict = data.getEndDistrict();
        ret.endingAddress = data.getEndingAddress();
        ret.amount = data.getDriverSettlementPrice().doubleValue();
        ret.distance = data.getOrderDistance();
        // Unlike convertSelectedOrder, this never yields an empty string; String.valueOf turns a
        // null object into the text null.
        ret.driverToStartDistance = String.valueOf(data.getDriverToOrderDistance());

        ret.orderNo = data.getOrderNo();
        ret.realOrderNo = data.getRealOrderNo();
        ret.orderType = data.getOrderType();
        ret.telephone = "";
        ret.virtualNo = "";
        // Push orders get two tag views: showTagList holds the texts from buildTextTags followed
        // by the comments, and orderTagList holds the structured tags followed by comments and
        // highlights. Highlight tags appear only in the structured list.
        List<String> tagTextList = new ArrayList<>(PushOrderTags.buildTextTags(pushInfo));
        if(data.getCommentList() != null && data.getCommentList().size() > 0){
            tagTextList.addAll(data.getCommentList());
        }
        ret.showTagList = tagTextList;
        List<OrderTagInfo> tagList = new ArrayList<>(PushOrderTags.buildTags(pushInfo));
        if(data.getCommentList() != null && data.getCommentList().size() > 0){
            for(String comment : data.getCommentList()){
                tagList.add(new OrderTagInfo(false,comment));
            }
        }
        if(data.getHighlightTagList() != null && data.getHighlightTagList().size() > 0){
            for(String highlightTag : data.getHighlightTagList()){
                tagList.add(new OrderTagInfo(true,highlightTag));
            }
        }
        ret.orderTagList = tagList;

        ret.appUseStatus = -1;

        // Set to 0.0 explicitly, the same value a new bean already holds, since this payload
        // supplies no coordinates here.
        ret.startLat = 0.0;
        ret.startLon = 0.0;
        ret.endLat = 0.0;
        ret.endLon = 0.0;

        // pushDesc is not set, so it stays null for every converted push.
        ret.pushTitle = pushInfo.title;
        ret.pushOrderType = pushInfo.type;
        ret.voiceBroadcast = pushInfo.voiceBroadcast;
        ret.autoCloseTime = pushInfo.autoCloseTime;
        ret.appUseStatusDesc = "";
        ret.appUseStatusDescSub = "";
        return ret;
    }
}
