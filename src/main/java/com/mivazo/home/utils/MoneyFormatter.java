/*
 * Turns an amount into a short string. Amounts below 10000 get at least two decimals, amounts from
 * 10000 are expressed in 万 units, and amounts from 100000000 in 亿 units, keeping two decimals
 * truncated toward zero. For example, 123456 becomes 12.34万 and 150000 becomes 15.00万.
 */
package com.mivazo.home.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyFormatter {

    private static final Double WAN_UNIT = 10000d;
    private static final Double WAN_THRESHOLD = WAN_UNIT;
    /**
     * 10000 squared, which is 100000000.
     */
    private static final Double YI_UNIT = WAN_UNIT * WAN_UNIT;

    public static String formatMoney(double money) {
        String sourceMoneyStr = String.valueOf(money);
        String result = "";
        if (money >= WAN_THRESHOLD && money < YI_UNIT) {
            double temp = money / WAN_UNIT;
            if ((money % WAN_UNIT) < (WAN_UNIT / 2d)) {
                temp = roundDecimal(temp, 2, false);
            } else {
                temp = roundDecimal(temp, 2, false);
            }
            // A truncated quotient equal to 10000 is shown as 1.00亿 instead of 10000.00万.
            if (temp == WAN_UNIT) {
                temp = temp / WAN_UNIT;
                result = formatTwoDecimals(temp) + "亿";
            } else {
                result = formatTwoDecimals(temp) + "万";
            }
        } else if (money >= YI_UNIT) {
            Double temp = money / YI_UNIT;
            if ((money % YI_UNIT) < (YI_UNIT / 2d)) {
                temp = roundDecimal(temp, 2, false);
            } else {
                temp = roundDecimal(temp, 2, false);
            }
            result = formatTwoDecimals(temp) + "亿";
        } else {
            result = formatTwoDecimals(money);
        }
        // The result is also written to standard output.
        System.out.println("result=" + result);
        return result;
    }

    /**
     * 处理小数，保留scale位
     *
     * @param isRoundHalfUp true代表四舍五入
     */
    public static Double roundDecimal(double sourceNum, int scale, boolean isRoundHalfUp) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 0.29 truncates with
        // DOWN to 0.29.
        BigDecimal decimal = BigDecimal.valueOf(sourceNum);

        // DOWN truncates toward zero and HALF_UP rounds. With scale 2, 12.3456 gives 12.34 under
        // DOWN and 12.35 under HALF_UP.
        if (isRoundHalfUp)
            return decimal.setScale(scale, RoundingMode.HALF_UP).doubleValue();
        else
            return decimal.setScale(scale, RoundingMode.DOWN).doubleValue();
    }

    /**
     * 小数位数补全到两位
     */
    public static String formatTwoDecimals(double number) {
        // Zero returns "0" with no decimals. Otherwise 15.0 prints as "15.0" and gains one "0" to
        // become "15.00", while 12.34 is returned as is.
        if (number == 0d) {
            return "0";
        }
        String result = String.valueOf(number);
        if (!result.contains(".")) {
            result += ".00";
        } else {
            result += result.substring(result.indexOf(".") + 1).length() < 2 ? "0" : "";
        }
        return result;
    }
}
