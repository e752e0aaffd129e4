/*
 * Bottom sheet that lets the user pick a travel time on three wheels: a range of days starting
 * today (or tomorrow late at night), hours, and five-minute steps. The earliest hour and minute
 * are filtered from a snapshot of the current time plus a 30-minute lead, while other days show
 * all 24 hours and all twelve minute steps. initView parses an optional prefilled time, rounds it
 * up to a five-minute step and preselects it, then builds the day, hour and minute wheels in that
 * order. Wheel callbacks update the shared selected fields and rebuild dependent lists, and
 * confirm hands a display string and a timestamp to the listener.
 */
package com.mivazo.home.widget.dialog;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;
import com.mivazo.home.utils.DateUtils;
import com.mivazo.home.widget.wheelview.WheelView;

import wheel.DayAdapter;
import wheel.DayItem;
import wheel.WheelAdapter;
import wheel.WheelItem;

import util2.DebounceUtil;
import util2.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TravelTimeDialog extends BottomDialogFragment implements View.OnClickListener {
    private Button affirmButton;
    private WheelView dateWheel;
    private WheelView hoursWheel;
    private WheelView minuteWheel;

    private List<DayItem> dayItems;
    private List<WheelItem> hourItems;
    private List<WheelItem> minuteItems;

    private DayItem selectedDay;
    private WheelItem selectedHour;
    private WheelItem selectedMinute;

    private OnTimeSelectedListener listener;

    /**
     * Receives the display text and a yyyy-MM-dd HH:mm:ss timestamp for the same choice, both
     * built in submitTime.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time, String timestamp);
    }

    /**
     * Parsed in initView with the pattern yyyy-MM-dd HH:mm:ss; when it is empty, no prefill is
     * attempted.
     */
    private String travelTime; // 出行时间
    private String selectedDateText; // 用于回显选中日期
    private String selectedHourText; // 用于回显选中小时
    private String selectedMinuteText; // 用于回显选中分钟

    /**
     * These gate counters are read by populateHours and populateMinutes, which rebuild only while
     * the value is 1 or 2. Resets set a counter to 1 and other changes double it: 1 becomes 2 and
     * rebuilds the full list once, and 2 becomes 4 and skips, keeping the list and the selection.
     * A prefilled non-today time sets 3, which doubles to 6 and always skips.
     */
    private int hourLevel = 1; // 记录获取了多少次小时
    private int minuteLevel = 1; // 记录获取了多少次分钟
    /**
     * Labels for the first three day entries; from the fourth entry on, the label is the month and
     * day text.
     */
    private String[] dayLabels = {"今天", "明天", "后天"};
    private boolean sameDay = false; // 是否是同一天

    /**
     * The day wheel holds dayCount + 1 entries, for example 16 for the default 15.
     */
    private int dayCount = 15; // 日期列表显示多少天
    private int currentHour; // 当前时间的小时
    private int currentMinute; // 当前时间的分钟
    /**
     * Lead time added to the current minute by every minute filter and by the prefilled-today hour
     * filter.
     */
    private int travelMinutes = 30;

    /**
     * Must be called before initView, which reads both values; dayCount also sets the size of the
     * day range.
     */
    public void setTravelTime(String travelTime, int dayCount) {
        this.travelTime = travelTime;
        this.dayCount = dayCount;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_travel_time;
    }

    @Override
    protected void initView(View view) {
        dateWheel = view.findViewById(R.id.dateView);
        hoursWheel = view.findViewById(R.id.hoursView);
        minuteWheel = view.findViewById(R.id.minuteView);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        affirmButton = view.findViewById(R.id.affirmBtn);
        affirmButton.setOnClickListener(this);

        // 解析当前时间，用来回显做准备(出行时间用在此处)
        if (!StringUtil.isEmpty(travelTime)) {
            try {
                // Decided on the raw string, before the rounding below.
                sameDay = DateUtils.isToday(travelTime);

                String pattern = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                Date date = sdf.parse(travelTime);
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date); // 设置时间到Calendar实例

                // Rounds the prefilled time up to the next five-minute step. For example, 10:58
                // has a remainder of 3, so 2 minutes are added to give 11:00 and the texts 11点 and
                // 00分.
                int remainder = calendar.get(Calendar.MINUTE) % 5; // 检查分钟数的余数（相当于5取余，即除以5的余数）
                int month, day, hour, minute;
                if (calendar.get(Calendar.MINUTE) % 5 == 0) {
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    hour = calendar.get(Calendar.HOUR_OF_DAY); // 获取小时数
                    minute = calendar.get(Calendar.MINUTE); // 分钟数已经是5分钟倍数

                    selectedDateText = month + "月" + day + "日";
                    selectedHourText = (hour < 10 ? "0" + hour : hour) + "点";
                    selectedMinuteText = (minute < 10 ? "0" + minute : minute) + "分";
                } else {
                    // 如果分钟数不是5的倍数，增加相应的分钟数直到下一个5的倍数
                    int minutesToAdd = 5 - remainder;
                    // Calendar.add carries into hour, day and month, so 23:58 becomes 00:00 of the
                    // next day and selectedDateText moves with it.
                    calendar.add(Calendar.MINUTE, minutesToAdd);

                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    selectedDateText = month + "月" + day + "日";
                    selectedHourText = (hour < 10 ? "0" + hour : hour) + "点";
                    selectedMinuteText = (minute < 10 ? "0" + minute : minute) + "分";
                }
            } catch (ParseException e) {
                // On a parse failure the three texts stay unset, so the wheels open on their first
                // entries, as with no prefill.
                e.printStackTrace();
            }
        }
        // 禁用滚动时禁止快速点击
        dateWheel.setOnWheelSlideClick(new WheelView.WheelSlideListener() {
            // Each of the three wheels disables confirm from slide start to slide end, so confirm
            // cannot be tapped while a wheel is still settling on its final item.
            @Override
            public void onSlideStart() {
                affirmButton.setEnabled(false);
            }

            @Override
            public void onSlideEnd() {
                affirmButton.setEnabled(true);
            }
        });
        hoursWheel.setOnWheelSlideClick(new WheelView.WheelSlideListener() {
            @Override
            public void onSlideStart() {
                affirmButton.setEnabled(false);
            }

            @Override
            public void onSlideEnd() {
                affirmButton.setEnabled(true);
            }
        });
        minuteWheel.setOnWheelSlideClick(new WheelView.WheelSlideListener() {
            @Override
            public void onSlideStart() {
                affirmButton.setEnabled(false);
            }

            @Override
            public void onSlideEnd() {
                affirmButton.setEnabled(true);
            }
        });

        // Runs after the prefill texts are set, because the wheel setup matches its items against
        // them.
        initPickers();
    }

    private void initPickers() {
        // 当前时间
        Calendar ca = Calendar.getInstance();
        // Takes one snapshot of the current hour and minute. Every later hour and minute filter
        // uses these fields, so a dialog left open keeps filtering against the time it was built.
        currentHour = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);
        currentMinute = minute;
        // From 23:25 on, now + 30 reaches 23:55 or later. The day range then shifts by one so it starts
        // tomorrow.
        if (currentHour == 23) {
            minute = minute + 30;
            if (minute >= 55) {
                this.populateDays(dayCount+1);
            } else {
                this.populateDays(dayCount);
            }
        } else {
            this.populateDays(dayCount);
        }

        setupHourWheel();
        setupMinuteWheel();
    }

    /**
     * Builds the day list and then the date wheel. offset is the last day offset from today: with
     * dayCount the range runs from today, and with dayCount + 1 it runs from tomorrow, where index
     * starts at 1 so tomorrow gets the second label.
     */
    private void populateDays(int offset) {
        this.dayItems = new ArrayList<>();
        // 如果结束偏移量大于天数，表示需要跨日选择
        int index = 0;
        if (offset == dayCount + 1) { // 如果传入的偏移量正好是天数加1，特殊处理
            index = 1;
        }

        // This inclusive loop runs dayCount + 1 times; with dayCount 15 and offset 16, the offsets
        // are 1 to 16.
        for (int i = offset - dayCount; i <= offset; i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, i);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1; // Calendar的月份是从0开始的
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // The date string is built without zero padding, so month 3 stays 3.
            String weekday = DateUtils.weekdayOf(year + "-" + month + "-" + day);
            String dayLabel = index > 2 ? month + "月" + day + "日" : dayLabels[index];
            // Only the first entry gets true as the last argument, whether it is today or, after
            // the late-night shift, tomorrow.
            dayItems.add(new DayItem(year, month, day, weekday, dayLabel, i == offset - dayCount));
            index++;
        }
        setupDateWheel();
    }

    private void setupDateWheel() {
        // 初始化日期列表
        int index = 0;
        // Looks up the prefilled date by its month-and-day text; with no match, the wheel opens on
        // entry 0.
        if (!StringUtil.isEmpty(selectedDateText)) {
            for (int i = 0; i < dayItems.size(); i++) {
                String showTxt = dayItems.get(i).getMonth() + "月" + dayItems.get(i).getDay() + "日";
                if (showTxt.equals(selectedDateText)) {
                    index = i;
                }
            }
        }
        dateWheel.setCyclic(false); // 禁用循环滚动
        dateWheel.setTextSize(17f);
        dateWheel.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        dateWheel.setCurrentItem(index); // 设置当前选中的索引
        dateWheel.setItemsVisibleCount(5); // 设置显示的item数量
        // 这里使用ContextCompat来获取color
        dateWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.color_333333));
        dateWheel.setTextColorOut(ContextCompat.getColor(context, R.color.color_e6e6e6));

        DayAdapter dayAdapter = new DayAdapter(dayItems);
        dateWheel.setAdapter(dayAdapter);
        dateWheel.setOnItemSelectedListener(this::onDaySelected);
        // 如果未选中日期，初始化一个默认值
        if (selectedDay == null) {
            // Keeps any day already selected; otherwise it takes the entry the wheel opened on.
            selectedDay = dayItems.get(index);
        }
    }

    /**
     * Builds the hour list. With a prefill for today, or with no prefill, the list starts at the
     * earliest reachable hour; a prefill for another day gets all 24 hours.
     */
    private void setupHourWheel() {
        hourItems = new ArrayList<>();
        int index = 0;
        if (!StringUtil.isEmpty(selectedHourText)) {// 回显小时
            if (sameDay) { // 说明选的是今天
                int hh = 0;
                // At 14:20 the sum is 50, so hours start at 14; at 14:30 it is 60, so they start
                // at 15. At hour 23 with a sum of 55 or more, the start wraps to 0, which gives
                // all hours.
                if (currentHour == 23 && currentMinute + travelMinutes >= 55) { // 如果当前是23点且加30分钟达到55，则直接跨日
                    hh = 0;
                } else if (currentMinute + travelMinutes >= 55) { // 距离周转时间大于等于55则表示进入下一个小时
                    hh = currentHour + 1;
                } else {
                    hh = currentHour;
                }
                for (int i = hh; i <= 23; i++) {
                    hourItems.add(new WheelItem(i, (i < 10 ? "0" + i : i) + "点"));
                }
            } else {
                for (int i = 0; i <= 23; i++) {
                    hourItems.add(new WheelItem(i, (i < 10 ? "0" + i : i) + "点"));
                }

                // Makes later non-today day picks skip rebuilding the hours, since 3 doubles to 6.
                hourLevel = 3;
            }
            // The last matching label wins; with no match, the wheel opens on the first item.
            for (int i = 0; i < hourItems.size(); i++) {
                String label = hourItems.get(i).getLabel();
                if (label.equals(selectedHourText)) {
                    index = i;
                }
            }
        } else {
            int hh = 0;
            if (currentHour == 23 && currentMinute + 30 >= 55) { // 如果当前是23点且加30分钟达到55，则直接跨日
                hh = 0;
            } else if (currentMinute + 30 >= 55) { // 距离周转时间大于等于55则表示进入下一个小时
                hh = currentHour + 1;
            } else {
                hh = currentHour;
            }
            for (int i = hh; i <= 23; i++) {
                hourItems.add(new WheelItem(i, (i < 10 ? "0" + i : i) + "点"));
            }
        }
        hoursWheel.setCyclic(false); // 禁用循环滚动
        hoursWheel.setTextSize(17f);
        hoursWheel.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        hoursWheel.setCurrentItem(index); // 设置当前选中的索引
        hoursWheel.setItemsVisibleCount(5); // 设置显示的item数量
        hoursWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.color_333333));
        hoursWheel.setTextColorOut(ContextCompat.getColor(context, R.color.color_e6e6e6));
        hoursWheel.setAdapter(new WheelAdapter(hourItems));
        hoursWheel.setOnItemSelectedListener(this::onHourSelected);
        // 如果未选中小时，初始化一个默认值
        if (selectedHour == null) {
            if (hourItems.size() > 0 && index < hourItems.size()) {
                selectedHour = hourItems.get(index);
            }
        }
    }

    /**
     * Builds the minute list in five-minute steps from 00 to 55, trimmed for the earliest hour
     * when needed, and preselects the prefilled minute if it is in the list.
     */
    private void setupMinuteWheel() {
        minuteItems = new ArrayList<>();
        int index = 0;
        if (!StringUtil.isEmpty(selectedMinuteText)) {// 回显分钟
            if (sameDay) { // 说明选的是今天
                // Reads selectedHour, so setupHourWheel must run first. When the preselected hour
                // is not the first hour in the list, no trimming is applied.
                if (hourItems != null && hourItems.size() > 0
                        && !hourItems.get(0).getLabel().equals(selectedHour.getLabel())) { // 跨小时不须筛选分钟
                    for (int i = 0; i <= 11; i++) {
                        int val = i * 5;
                        minuteItems.add(new WheelItem(val, (val < 10 ? "0" + val : val) + "分"));
                    }
                } else {
                    int mm = 0;
                    // The first step is strictly after the current minute plus the lead. Minute 12
                    // gives 42, and 42 / 5 + 1 = 9, which is 45分. Sums from 55 to 59 start at 00
                    // of the next hour. Minute 40 gives 70, and (70 - 60) / 5 + 1 = 3, which is
                    // 15分.
                    if (currentMinute + travelMinutes < 55) { // 不跨小时筛选分钟
                        mm = (currentMinute + travelMinutes) / 5 + 1;
                    } else if (currentMinute + travelMinutes < 60) {
                        mm = 0;
                    } else {
                        mm = (currentMinute + travelMinutes - 60) / 5 + 1;
                    }
                    for (int i = mm; i <= 11; i++) {
                        int val = i * 5;
                        minuteItems.add(new WheelItem(val, (val < 10 ? "0" + val : val) + "分"));
                    }
                }
            } else {
                // Makes later non-today changes skip rebuilding the minutes.
                minuteLevel = 3;
                for (int i = 0; i <= 11; i++) {
                    int val = i * 5;
                    minuteItems.add(new WheelItem(val, (val < 10 ? "0" + val : val) + "分"));
                }
            }
            for (int i = 0; i < minuteItems.size(); i++) {
                String label = minuteItems.get(i).getLabel();
                if (label.equals(selectedMinuteText)) {
                    index = i;
                }
            }
        } else {
            int mm = 0;
            if (currentMinute + travelMinutes < 55) { // 不跨小时筛选分钟
                mm = (currentMinute + travelMinutes) / 5 + 1;
            } else if (currentMinute + travelMinutes < 60){
                mm = 0;
            } else {
                mm = (currentMinute + travelMinutes - 60) / 5 + 1;
            }
            for (int i = mm; i <= 11; i++) {
                int val = i * 5;
                minuteItems.add(new WheelItem(val, (val < 10 ? "0" + val : val) + "分"));
            }
        }
        minuteWheel.setCyclic(false); // 禁用循环滚动
        minuteWheel.setTextSize(17f);
        minuteWheel.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        minuteWheel.setCurrentItem(index); // 设置当前选中的索引
        minuteWheel.setItemsVisibleCount(5); // 设置显示的item数量
        minuteWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.color_333333));
        minuteWheel.setTextColorOut(ContextCompat.getColor(context, R.color.color_e6e6e6));

        minuteWheel.setAdapter(new WheelAdapter(minuteItems));
        minuteWheel.setOnItemSelectedListener(this::onMinuteSelected);
        // 如果未选中分钟，初始化一个默认值
        if (selectedMinute == null) {
            // No bounds check is needed: the sum is 30 to 89, so the start step is at most 11 and
            // the list always has at least one entry.
            selectedMinute = minuteItems.get(index);
        }
    }

    /**
     * Wheel callback for the day; it may rebuild the hour and minute lists.
     */
    private void onDaySelected(int pos) {
        this.selectedDay = dayItems.get(pos);
        this.refreshTimeOptions();
    }

    private void onHourSelected(int pos) {
        this.selectedHour = this.hourItems.get(pos);
        this.onHourChanged(selectedHour);
    }

    /**
     * Compares the picked hour with the earliest hour recomputed from the time snapshot. Only that
     * hour, on a day whose isToday() is true, gets a trimmed minute list.
     */
    private void onHourChanged(WheelItem selectedHour) {
        if (selectedDay.isToday()) {
            int chooseHour = 0;
            if (currentHour == 23 && currentMinute + 30 > 55) { // 如果当前是23点且加30分钟超过55，则直接跨日
                chooseHour = 0;
            } else if (currentMinute + 30 > 55) { // 距离周转时间大于55则表示进入下一个小时
                chooseHour = currentHour + 1;
            } else {
                chooseHour = currentHour;
            }

            if (chooseHour == selectedHour.getValue()) { // 如果选中的和当前一样，则需要筛选分钟，这里是今天所以不用设置天
                minuteLevel = 1; // 重新构建分钟选项
                populateMinutes(true);
            } else {
                // The first switch to another hour rebuilds the full list (1 to 2); later switches
                // skip (4 and up), which keeps the minute the user chose.
                minuteLevel = minuteLevel + minuteLevel; // 2,4 不用筛选分钟选项
                populateMinutes(false);
            }
        } else {
            minuteLevel = minuteLevel + minuteLevel; // 2,4 不用筛选分钟选项
            populateMinutes(false);
        }
    }

    /**
     * Rebuilds the hours only while hourLevel is 1 or 2; change selects the trimmed list for the
     * first day.
     */
    private void populateHours(boolean change) {
        if (hourLevel > 2) return;
        hourItems = new ArrayList<>(); // 重新创建一个新的列表
        if (change) {
            int hh = 0;
            if (currentHour == 23 && currentMinute + 30 >= 55) { // 如果当前是23点且加30分钟达到55，则直接跨日
                hh = 0;
            } else if (currentMinute + 30 >= 55) { // 距离周转时间大于等于55则表示进入下一个小时
                hh = currentHour + 1;
            } else {
                hh = currentHour;
            }
            for (int i = hh; i <= 23; i++) {
                hourItems.add(new WheelItem(i, (i < 10 ? "0" + i : i) + "点"));
            }
        } else {
            for (int i = 0; i <= 23; i++) {
                hourItems.add(new WheelItem(i, (i < 10 ? "0" + i : i) + "点"));
            }
        }
        hoursWheel.setAdapter(new WheelAdapter(hourItems));
        // A rebuild resets the selection to the first hour, so an hour picked on a previous day is
        // not carried over.
        hoursWheel.setCurrentItem(0);
        selectedHour = hourItems.get(0);
    }

    private void onMinuteSelected(int pos) {
        this.selectedMinute = this.minuteItems.get(pos);
    }

    /**
     * Starting from levels of 1 on the first day: picking the next day gives level 2 and full
     * lists, and picking a third day gives 4 and leaves both wheels unchanged. Going back to the
     * first day resets both levels to 1 and trims again.
     */
    private void refreshTimeOptions() {
        if (selectedDay.isToday()) { // 如果是今天，需要筛选小时和分钟选项
            hourLevel = 1; // 重新构建小时选项
            populateHours(true);
            minuteLevel = 1; // 重新构建分钟选项
            populateMinutes(true);
        } else {
            hourLevel = hourLevel + hourLevel; // 2,4 不需要筛选小时选项
            populateHours(false);
            minuteLevel = minuteLevel + minuteLevel; // 2,4 不用筛选分钟选项
            populateMinutes(false);
        }
    }

    /**
     * Rebuilds the minutes only while minuteLevel is 1 or 2. The trimmed list is used only when
     * change is true and the level is 1, and the selection resets to the first step.
     */
    private void populateMinutes(boolean change) {
        if (minuteLevel > 2) return;
        minuteItems = new ArrayList<>(); // 重新创建一个新的列表
        if (change && minuteLevel == 1) {
            int mm = 0;
            if (currentMinute + travelMinutes < 55) { // 不跨小时筛选分钟
                mm = (currentMinute + travelMinutes) / 5 + 1;
            } else if (currentMinute + travelMinutes < 60){
                mm = 0;
            } else {
                mm = (currentMinute + travelMinutes - 60) / 5 + 1;
            }
            for (int i = mm; i <= 11; i++) {
                int val = i * 5;
                minuteItems.add(new WheelItem(val, (val < 10 ? "0" + val : val) + "分"));
            }
        } else {
            for (int i = 0; i <= 11; i++) {
                int val = i * 5;
                minuteItems.add(new WheelItem(val, (val < 10 ? "0" + val : val) + "分"));
            }
        }
        minuteWheel.setAdapter(new WheelAdapter(minuteItems));
        minuteWheel.setCurrentItem(0);
        selectedMinute = minuteItems.get(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.affirmBtn) {
            // Ignores the tap when the helper reports a rapid repeat.
            if (DebounceUtil.isRapidRepeat()) {
                return;
            }
            if (listener != null) {
                // Confirm reports the time but leaves the dialog open; without a listener, the tap
                // does nothing.
                submitTime();
            }
        } else if (v.getId() == R.id.closeImg) {
            dismiss();
        }
    }

    /**
     * Turns the three selections into a display string and a timestamp. The display string puts
     * the weekday, a U+2000 en quad space, then hour and minute joined by a colon.
     */
    private void submitTime() {
        // 构建时间字符串
        String showTime = selectedDay.getWeekday() + "\u2000" + selectedHour.getDisplayLabel() + ":" + selectedMinute.getDisplayLabel();

        // getInstance starts from the current time, and the five-argument set leaves seconds and
        // milliseconds as they are, so the timestamp's seconds field holds the current seconds
        // rather than 00.
        Calendar calendar = Calendar.getInstance();
        // 注意Calendar的月份是从0开始的，所以我们需要减1
        calendar.set(selectedDay.getYear(), selectedDay.getMonth() - 1, selectedDay.getDay(), selectedHour.getValue(), selectedMinute.getValue());
        String timestamp = DateUtils.format2("yyyy-MM-dd HH:mm:ss", calendar.getTime());
        listener.onTimeSelected(showTime, timestamp);
    }
}
