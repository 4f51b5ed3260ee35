/*
 * Turns timestamps into localized display strings read from app resources through AppContext.
 * formatRegisterDuration expresses the time since registration in years, months, weeks or days,
 * rounded up. formatRelativeTime labels a date as just now, minutes ago, yesterday, a time of day,
 * or a full date.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.date.thirdparty.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    /**
     * Returns "" when registerTime is not positive or lies in the future.
     */
    public static String formatRegisterDuration(long registerTime) {
        String result = "";

        long currentTime = System.currentTimeMillis();

        if (registerTime > 0 && registerTime <= currentTime) {
            long diff = currentTime - registerTime;

            // Despite its name, this holds whole elapsed days: milliseconds divided by 86,400,000
            // and floored.
            long secondsDiff = diff / 24 / 60 / 60 / 1000;

            // Units are tried largest first, with a year of 365 days, a month of 30 and a week of
            // 7. Any remainder rounds up: 400 days gives 2 years, 45 days gives 2 months and 10
            // days gives 2 weeks.
            long lastYear = secondsDiff / 365;
            long lastMonth = secondsDiff / 30;
            long lastWeek = secondsDiff / 7;
            long lastDay = secondsDiff;

            if (lastYear > 0) {
                if (secondsDiff % 365 > 0) {
                    ++lastYear;
                }
                result = AppContext.getContext().getString(R.string.format_register_time, String.valueOf(lastYear))
                                        + AppContext.getContext().getString(R.string.unit_year);
            } else if (lastMonth > 0) {
                if (secondsDiff % 30 > 0) {
                    ++lastMonth;
                }
                result = AppContext.getContext().getString(R.string.format_register_time, String.valueOf(lastMonth))
                                        + AppContext.getContext().getString(R.string.unit_month);
            } else if (lastWeek > 0) {
                if (secondsDiff % 7 > 0) {
                    ++lastWeek;
                }
                result = AppContext.getContext().getString(R.string.format_register_time, String.valueOf(lastWeek))
                                        + AppContext.getContext().getString(R.string.unit_week);
            } else if (lastDay > 0 || lastDay == 0) {
                // Even whole days are bumped by one, so 3 full days show as 4, and anything under
                // a day shows as 1.
                if (secondsDiff > 0) {
                    ++lastDay;
                } else {
                    lastDay = 1;
                }
                result = AppContext.getContext().getString(R.string.format_register_time, String.valueOf(lastDay))
                                        + AppContext.getContext().getString(R.string.unit_day);
            }
        }

        return result;
    }
    /**
     * date must not be null; it is dereferenced without a check.
     */
    public static String formatRelativeTime(Date date) {
        StringBuilder str = new StringBuilder();

        Date now = new Date();
        // Start of today; subtracting one day gives the start of yesterday.
        Date startOfDay = DateUtil.truncate(now, Calendar.DATE);
        Date yestoday = DateUtil.addDays(startOfDay, -1);

        SimpleDateFormat yMD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat mS = new SimpleDateFormat("HH:mm", Locale.US);

        // A future date makes this negative, which falls into "just now".
        long timeElapsed = now.getTime() - date.getTime();
        // Both of the first two branches give "just now", so anything under one minute reads that
        // way.
        if (timeElapsed < 2000) {                               //two secs ago
            str.append(AppContext.getContext().getString(R.string.time_of_just_now));
        } else if (timeElapsed < 60000) {                 //one minute ago
            str.append(AppContext.getContext().getString(R.string.time_of_just_now));
        } else if (timeElapsed < 30 * 60 * 1000) {         //last 30 minutes
            // Minutes are floored, so 29 minutes 59 seconds shows as 29.
            str.append(timeElapsed / 60000)
                                     .append(AppContext.getContext().getString(R.string.prefix_before_minute));
        } else if (date.before(yestoday)) {             //before yesterday
            str.append(yMD.format(date));
        } else if (date.before(startOfDay)) {             //yesterday
            str.append(AppContext.getContext().getString(R.string.yesterday))
                                     .append(mS.format(date));
        } else {
            // Times earlier today are bucketed by local hour: 0–6 early morning, 7–11 morning, 12
            // noon, 13–17 afternoon, 18 and later night.
            int hours = date.getHours();
            if (hours < 7) {
                str.append(AppContext.getContext().getString(R.string.early_morning))
                                         .append(mS.format(date));
            } else if (hours < 12) {
                str.append(AppContext.getContext().getString(R.string.am))
                                         .append(mS.format(date));
            } else if (hours == 12) {
                str.append(AppContext.getContext().getString(R.string.noon))
                                         .append(mS.format(date));
            } else if (hours < 18) {
                str.append(AppContext.getContext().getString(R.string.pm))
                                         .append(mS.format(DateUtil.addHours(date, -12)));
            } else {
                str.append(AppContext.getContext().getString(R.string.night))
                                         .append(mS.format(DateUtil.addHours(date, -12)));
            }
        }

        return str.toString();
    }
}
