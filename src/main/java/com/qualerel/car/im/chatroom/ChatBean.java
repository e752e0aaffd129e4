/*
 * Models one chat-room message and builds sample messages for the chat list. The type field holds
 * a ChatBeanType value and decides which optional payload is filled. The two location types fill
 * location, TYPE_SYSTEM_TIPS fills systemTips, and TYPE_ORDER_CARD fills orderCard. The text and
 * system-alert factories fill message instead. Each factory creates a fresh bean, sets its type,
 * payload and flags, and stamps sendTime; getMockData chains the factories into one ordered list.
 * Beans are ordered by msgTime through compareTo, and every nested type is Serializable so a whole
 * bean can be passed along.
 */
package com.qualerel.car.im.chatroom;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 文件描述：聊天实体类
 */
public class ChatBean implements Serializable,Comparable<ChatBean> {

    /**消息ID*/
    public long messageId;
    /**排序key*/
    public long sortKey;
    /**
     * 消息时间，精确到秒
     */
    public long msgTime = System.currentTimeMillis()/1000;
    /**消息类型，见ChatBeanType*/
    public int type;
    /**消息内容*/
    public String message;
    /**是否已读*/
    public boolean readFlag;

    /**标识发送状态*/
    public boolean sendSuccessFlag;
    /**发送时间*/
    public long sendTime;
    /**显示发送失败的信息*/
    public String sendErrorDec;

    /**定位*/
    public Location location;
    /**系统提示*/
    public SystemTips systemTips;
    /**订单卡片*/
    public OrderCard orderCard;

    /**标题*/
    public String title;


    /**
     * 生成我的提示语
     */
    public static ChatBean getMeChatBean(){
        // Each call builds a new instance, so msgTime comes from the clock at this moment in
        // seconds. sendTime below is stored in milliseconds, so the two fields use different
        // units.
        ChatBean chatBean = new ChatBean();
        chatBean.type = ChatBeanType.TYPE_ME_TEXT;
        chatBean.message = "你好，我们顺路度比较高，你愿意和我同行吗？";
        chatBean.sendSuccessFlag = true;
        chatBean.readFlag = false;
        chatBean.sendTime = System.currentTimeMillis();
        return chatBean;
    }

    /**
     * 生成乘客的提示语
     */
    public static ChatBean getPassengerChatBean(){
        ChatBean chatBean = new ChatBean();
        chatBean.type = ChatBeanType.TYPE_PASSENGER;
        chatBean.message = "你好，我临时有点事，暂时无法与您同行。你可以取消吗？";
        chatBean.sendSuccessFlag = true;
        chatBean.readFlag = true;
        chatBean.sendTime = System.currentTimeMillis();
        return chatBean;
    }

    /**
     * Builds a TYPE_SYSTEM_TIPS bean whose numbered lines go into systemTips.data rather than
     * message, which stays null.
     */
    public static ChatBean getSystemNoticeChatBean(){
        ChatBean chatBean = new ChatBean();
        SystemTips systemTips = new SystemTips();
        chatBean.type = ChatBeanType.TYPE_SYSTEM_TIPS;
        systemTips.title = "温馨提示:";
        List<SystemTips.Data> dataList = new ArrayList<>();
        // List order is display order: SystemTipsUtil.getContent appends the entries in this
        // sequence, one per line.
        dataList.add(new SystemTips.Data("1.约定出发时间为【02月16日 15:35】若需要变更行程请提前协商；合乘期间，请保持友好沟通。", ""));
        dataList.add(new SystemTips.Data("2.疫情期间，为保障司乘出行的健康安全，请遵守相关疫情防范规定，合乘过程佩戴口罩。", ""));
        dataList.add(new SystemTips.Data("3.为保障行程安全及保险权益，请勿与车主线下交易。", ""));
        dataList.add(new SystemTips.Data("4.特殊需求(携带宠物、行李较多、特定线路等)请提前沟通，车主有权拒绝不合理要求。", ""));
        systemTips.data = dataList;
        chatBean.systemTips = systemTips;
        chatBean.sendSuccessFlag = true;
        chatBean.readFlag = true;
        chatBean.sendTime = System.currentTimeMillis();
        return chatBean;
    }

    /**
     * 订单卡片
     */
    public static ChatBean getOrderCardChatBean(){
        ChatBean chatBean = new ChatBean();
        OrderCard orderCard = new OrderCard();
        // passingDegree, the two distances and orderStatus are stored as strings, while
        // balanceAmount is a double, so each needs its own formatting when shown.
        orderCard.passingDegree = "90";
        orderCard.balanceAmount = 25.30;
        orderCard.dptShowTimeStr = "9月22日 11:00-12:00";
        orderCard.startCityName = "上海";
        orderCard.startAddress = "复旦大学(上海市杨浦区邯郸路220号)";
        orderCard.endCityName = "上海";
        orderCard.endAddress = "上海交通大学(上海市华山路1954号)";
        orderCard.startDistance = "5.0";
        orderCard.endDistance = "10.0";
        orderCard.orderStatus = "1";

        // This list replaces the empty list created by the OrderCard field initializer rather than
        // being added to it.
        List<String> tags = new ArrayList<>();
        tags.add("拼车");
        tags.add("1人");
        tags.add("有大件行李");
        tags.add("有宠物");
        tags.add("有易碎品");
        tags.add("有20箱衣服");
        tags.add("有10箱书籍");
        orderCard.tags = tags;

        chatBean.type = ChatBeanType.TYPE_ORDER_CARD;
        chatBean.orderCard = orderCard;
        chatBean.sendSuccessFlag = true;
        chatBean.readFlag = false;
        chatBean.sendTime = System.currentTimeMillis();
        return chatBean;
    }

    /**
     * 生成Mock数据
     */
    public static List<ChatBean> getMockData(){
        // Returns twelve beans in a fixed order: tips, order card, five of my texts, the system
        // alert, a passenger reply, one more text of mine, then my location and the passenger's.
        // They are built one after another, so many share the same second in msgTime and compare
        // as equal.
        List<ChatBean> list = new ArrayList<>();
        //系统通知
        list.add(getSystemNoticeChatBean());
        //订单卡片
        list.add(getOrderCardChatBean());
        //我自己的消息
        list.add(getMeChatBean());
        list.add(getMeChatBean());
        list.add(getMeChatBean());
        list.add(getMeChatBean());
        list.add(getMeChatBean());
        //系统消息通知
        list.add(getSystemMsgNoticeChatBean());
        //乘客的消息
        list.add(getPassengerChatBean());
        //自己发送 位置信息
        list.add(getMeChatBean());
        list.add(getMeLocationChatBean());
        //接收 位置信息
        list.add(getPassengerLocationChatBean());
        return list;
    }

    /**
     * 生成系统消息通知
     */
    public static ChatBean getSystemMsgNoticeChatBean(){
        ChatBean chatBean = new ChatBean();
        chatBean.type = ChatBeanType.TYPE_SYSTEM_ALTER_MSG;
        chatBean.message = "当前您可发送5条信息，收到回复后可继续沟通";
        chatBean.sendSuccessFlag = true;
        chatBean.readFlag = false;
        chatBean.sendTime = System.currentTimeMillis();
        return chatBean;
    }

    /**
     * 生成我的位置信息
     */
    public static ChatBean getMeLocationChatBean(){
        ChatBean chatBean = new ChatBean();
        chatBean.type = ChatBeanType.TYPE_ME_LOCATION;
        Location location = new Location();
        location.name = "复旦大学";
        location.address = "上海市 杨浦区邯郸路220号";
        location.latitude = 31.30;
        location.longitude = 121.50;
        // staticImg embeds the same longitude and latitude as the fields above, so changing the
        // coordinates means changing the URL to match.
        location.staticImg = "https://maps.example/cartripindep/v3/staticmap?markers=-1,https://files.example/usecar/im/prod/map_pin.png,0:121.50,31.30&scale=2&zoom=17";
        chatBean.location = location;
        chatBean.sendSuccessFlag = true;
        chatBean.readFlag = true;
        chatBean.sendTime = System.currentTimeMillis();
        return chatBean;
    }

    /**
     * 生成乘客的位置信息
     */
    public static ChatBean getPassengerLocationChatBean(){
        ChatBean chatBean = new ChatBean();
        chatBean.type = ChatBeanType.TYPE_PASSENGER_LOCATION;
        Location location = new Location();
        location.name = "上海交通大学";
        location.address = "中国上海市华山路1954号";
        location.latitude = 31.20;
        location.longitude = 121.43;
        location.staticImg = "https://maps.example/cartripindep/v3/staticmap?markers=-1,https://files.example/usecar/im/prod/map_pin.png,0:121.43,31.20&scale=2&zoom=17";
        chatBean.location = location;
        chatBean.sendSuccessFlag = true;
        chatBean.readFlag = true;
        chatBean.sendTime = System.currentTimeMillis();
        return chatBean;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the scalar message fields. sendTime, sendErrorDec, title and the location,
        // systemTips and orderCard payloads are left out, so a logged bean does not show which
        // payload it carries.
        return "ChatBean{" +
                "messageId=" + messageId +
                ", sortKey=" + sortKey +
                ", msgTime=" + msgTime +
                ", type=" + type +
                ", message='" + message + '\'' +
                ", readFlag=" + readFlag +
                ", sendSuccessFlag=" + sendSuccessFlag +
                '}';
    }

    /**
     * Orders by msgTime alone, ascending: msgTime 100 against 105 gives -1, so the earlier message
     * sorts first. messageId and sortKey are ignored, and equal seconds return 0, so a stable sort
     * such as Collections.sort keeps tied beans in insertion order.
     */
    @Override
    public int compareTo(ChatBean o) {
        long thisTime = this.msgTime;
        long oTime = o.msgTime;
        if (oTime > thisTime) {
            return -1;
        } else if (thisTime == oTime) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Carries the trip summary shown for TYPE_ORDER_CARD; tags starts as an empty list, so it is
     * non-null unless a caller assigns null.
     */
    public static class OrderCard implements Serializable{
        /**行程单号*/
        public String passengerOrderId;
        /**顺路度*/
        public String passingDegree;
        /**出发时间*/
        public String dptShowTimeStr;
        /**待付款 应付金额*/
        public double balanceAmount;
        /**行程单状态*/
        public String orderStatus;
        /**出发城市id*/
        public String startCityId;
        /**出发城市名称*/
        public String startCityName;
        /**出发详细地址*/
        public String startAddress;
        /**到达城市id*/
        public String endCityId;
        /**到达城市名称*/
        public String endCityName;
        /**到达详细地址*/
        public String endAddress;
        /**出发点距离*/
        public String startDistance;
        /**到达点距离*/
        public String endDistance;
        public int isPoolOrder;
        /** 该行程单上车人数 */
        public int passengerNum;
        /** 备注信息 */
        public String remark;
        /**
         * 标签
         */
        public List<String> tags = new ArrayList<>();

        @NonNull
        @Override
        public String toString() {
            // Unlike ChatBean.toString, this includes every field, with tags printed through the
            // list's own toString.
            return "OrderCard{" +
                    "passengerOrderId='" + passengerOrderId + '\'' +
                    ", passingDegree='" + passingDegree + '\'' +
                    ", dptShowTimeStr='" + dptShowTimeStr + '\'' +
                    ", balanceAmount=" + balanceAmount +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", startCityId='" + startCityId + '\'' +
                    ", startCityName='" + startCityName + '\'' +
                    ", startAddress='" + startAddress + '\'' +
                    ", endCityId='" + endCityId + '\'' +
                    ", endCityName='" + endCityName + '\'' +
                    ", endAddress='" + endAddress + '\'' +
                    ", startDistance='" + startDistance + '\'' +
                    ", endDistance='" + endDistance + '\'' +
                    ", isPoolOrder=" + isPoolOrder +
                    ", passengerNum=" + passengerNum +
                    ", remark='" + remark + '\'' +
                    ", tags=" + tags +
                    '}';
        }
    }

    /**
     * 系统通知
     */
    public static class SystemTips implements Serializable{
        /**
         * Heading for the tips; SystemTipsUtil.getContent reads only data, not this title.
         */
        public String title;
        public List<Data> data;

        /**
         * One line of tip text. highlight names the substring of text that
         * SystemTipsUtil.getContent colors, and only its first occurrence is colored.
         */
        public static class Data implements Serializable{
            public String text;
            public String highlight;

            public Data(String text,String highlight){
                this.text = text;
                this.highlight = highlight;
            }
        }
    }

    /**
     * 地址对象
     */
    public static class Location implements Serializable {
        /**
         * 经度
         */
        public double longitude;
        /**
         * 纬度
         */
        public double latitude;
        /**
         * 短地址
         */
        public String name;
        /**
         * 详细地址
         */
        public String address;
        /****
         * 静态地图
         */
        public String staticImg;

        @NonNull
        @Override
        public String toString() {
            // Labels name as shortAddress, address as detailAddress and staticImg as mapUrl, so
            // the log keys differ from the field names.
            return "Location{" +
                    "longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", shortAddress='" + name + '\'' +
                    ", detailAddress='" + address + '\'' +
                    ", mapUrl='" + staticImg + '\'' +
                    '}';
        }
    }
}
