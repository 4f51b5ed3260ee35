// Stand-in for the host library's com.solnorix.utils.data.number.NumberUtils (also convert.number.NumberUtils there): number parsing that gives 0 for empty or bad text.
package com.solnorix.utils.data.number;

import java.math.BigDecimal;

public class NumberUtils {
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static BigDecimal toBigDecimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
