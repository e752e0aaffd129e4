/*
 * Maps integer order status codes to display text and to a separate tracking status number, and
 * classifies codes as finished or rejected.
 */
package app.ordertag;

import android.util.Log;

/**
 * 订单状态文案
 */
public class OrderStatusText {

    /**
     * Codes not listed, such as 0, 5 or 7, return an empty string.
     */
    public static String statusText(int orderStatus) {
        switch (orderStatus) {
            case -2:
                return "抢单中";
            case -1:
                return "待抢单";
            case 1:
                return "待出发";
            case 2:
                return "待上车";
            case 3:
                return "待送达";
            case 4:
                return "订单结束";
            case 6:
                return "已取消";
        }
        return "";
    }

    /**
     * Maps 1→0, 7→1, 2→2 and 3→3, and every other code to -1; the local label is used only for the
     * debug log line.
     */
    public static int toTrackingStatus(int orderStatus){
        String str = "";
        int status = -1;
        switch (orderStatus){
            case 1:
                str = "待出行";
                status = 0;
                break;
            case 2:
                str = "出行中";
                status = 2;
                break;
            case 3:
                str = "乘客已上车";
                status = 3;
                break;
            case 7:
                str = "到达上车地点";
                status = 1;
                break;
            default:
                str = "default";
                break;
        }
        Log.d("", str);
        return status;
    }

    public static boolean isFinishedStatus(int orderStatus) {
        // The same codes 4 and 6 that statusText labels as ended and cancelled.
        return orderStatus == 4 || orderStatus == 6;
    }

    public static boolean isRejectedStatus(int orderStatus) {
        return orderStatus == -2;
    }
}
