/*
 * Turns a SystemTips payload into one styled text block, one line per Data entry in list order,
 * coloring each entry's highlight substring.
 */
package com.qualerel.car.im.chatroom;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * <p> 文件描述：分析字符串
 */
public class SystemTipsUtil {

    public static SpannableStringBuilder getContent(ChatBean.SystemTips systemTips){
        // A null payload or a null or empty data list yields an empty builder rather than null, so
        // callers can use the result directly.
        if(systemTips == null){
            return new SpannableStringBuilder();
        }
        List<ChatBean.SystemTips.Data> data = systemTips.data;
        if(data == null || data.size() == 0){
            return new SpannableStringBuilder();
        }
        int size = data.size();
        SpannableStringBuilder allSpan = new SpannableStringBuilder();
        for (int i = 0; i < size; i++) {
            ChatBean.SystemTips.Data data1 = data.get(i);
            String text = data1.text;
            String highLight = data1.highlight;
            //若未标注，则普通显示
            if(!text.contains(highLight)){
                SpannableStringBuilder span = new SpannableStringBuilder();
                span.append(text);
                // Every entry, the last one included, ends with a newline, so the result ends with
                // a line break.
                span.append("\n");
                allSpan.append(span);
                continue;
            }
            // Only the first occurrence is colored. For text "abc def" and highlight "def", start
            // is 4 and end is 7, so characters 4 to 6 take the color. Appending to allSpan carries
            // the span over at its shifted position.
            int start = text.indexOf(highLight);
            int end = start + highLight.length();
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(text);
            span.append("\n");
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4D4D")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            allSpan.append(span);
        }
        return allSpan;
    }


}
