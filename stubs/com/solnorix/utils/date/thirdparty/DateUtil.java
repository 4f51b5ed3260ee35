// Stand-in for the host library's com.solnorix.utils.date.thirdparty.DateUtil: date arithmetic on Calendar.
package com.solnorix.utils.date.thirdparty;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /** Start of the day (the only field callers pass is Calendar.DATE / DAY_OF_MONTH). */
    public static Date truncate(Date date, int field) {
        if (field != Calendar.DATE) throw new IllegalArgumentException("field " + field + " is not supported");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date addDays(Date date, int amount) {
        return add(date, Calendar.DATE, amount);
    }

    public static Date addHours(Date date, int amount) {
        return add(date, Calendar.HOUR_OF_DAY, amount);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }
}
