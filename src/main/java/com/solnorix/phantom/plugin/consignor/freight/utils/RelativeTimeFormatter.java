/*
 * Turns a date into a short label relative to now. Within half an hour it shows seconds or minutes
 * ago; for today, a time with a part-of-day prefix; for yesterday, the yesterday label plus a
 * time; for anything older, a plain yyyy-MM-dd date. Each call reads the clock and builds its own
 * formatters, so no state is shared.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.date.thirdparty.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class RelativeTimeFormatter {

    /**
     * 相对当前时间的时间格式化
     *
     * @param date time
     * @return formatted time
     */
    public static String formatRelativeTime(Date date) {
        StringBuilder sb = new StringBuilder();
        Date now = new Date();

        // The branches below treat d1 as the midnight starting today and d2 as the midnight
        // starting yesterday.
        Date d1 = DateUtil.truncate(now, Calendar.DAY_OF_MONTH);
        Date d2 = DateUtil.addDays(d1, -1);

        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);

        long nowDateInMills = now.getTime();
        long dateInMills = date.getTime();

        // Any gap under 2000 ms, including a date slightly ahead of the clock, shows as 1 second.
        // Gaps from 2 s up to 60 s show whole seconds, so 45,300 ms gives 45.
        if (nowDateInMills - dateInMills < 2000) {
            sb.append('1').append(AppContext.getContext().getString(R.string.prefix_before_second));
        } else if (nowDateInMills - dateInMills < 60000) {
            sb.append((nowDateInMills - dateInMills) / 1000)
                    .append(AppContext.getContext().getString(R.string.prefix_before_second));
        } else if (nowDateInMills - dateInMills < 30 * 60000) {
            // Gaps from 1 minute up to 30 minutes show whole minutes, so 754,000 ms gives 12. Past
            // 30 minutes, the day-based branches take over, even for earlier today.
            sb.append((nowDateInMills - dateInMills) / 60000)
                    .append(AppContext.getContext().getString(R.string.prefix_before_minute));
        } else if (date.before(d2)) {
            sb.append(simpleDateFormat.format(date));
        } else if (date.before(d1)) {
            sb.append(AppContext.getContext().getString(R.string.yesterday)).append(simpleTimeFormat.format(date));
        } else {
            // 今天
            int hours = date.getHours();
            // Hours 0–6 get the early-morning prefix, 7–11 morning, 12 noon, 13–17 afternoon, and
            // 18 onward night. From hour 13 on, the time is shifted back 12 hours before
            // formatting, so 15:30 prints as 03:30.
            if (hours < 7) {
                // 凌晨
                sb.append(AppContext.getContext().getString(R.string.early_morning)).append(simpleTimeFormat.format(date));
            } else if (hours < 12) {
                // 早上
                sb.append(AppContext.getContext().getString(R.string.am)).append(simpleTimeFormat.format(date));
            } else if (hours == 12) {
                // 中午
                sb.append(AppContext.getContext().getString(R.string.noon)).append(simpleTimeFormat.format(date));
            } else if (hours < 18) {
                // 下午
                sb.append(AppContext.getContext().getString(R.string.pm))
                        .append(simpleTimeFormat.format(DateUtil.addHours(date, -12)));
            } else {
                // 晚上
                sb.append(AppContext.getContext().getString(R.string.night))
                        .append(simpleTimeFormat.format(DateUtil.addHours(date, -12)));
            }
        }

        return sb.toString();
    }
}
