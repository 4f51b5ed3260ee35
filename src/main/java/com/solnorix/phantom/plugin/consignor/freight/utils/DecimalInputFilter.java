/*
 * Checks each edit against the whole text it would produce and cancels the edit unless that text
 * fits the digit limits.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only numbers with at most the given digits before and after the point.
 */
public class DecimalInputFilter implements InputFilter {
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Null keeps the edit and "" drops it. With 2 and 2, typing "4" after "12.3" gives "12.34"
        // and is accepted; "123" and "1.234" are refused; "" and "." pass.
        return result.matches("\\d{0," + integerDigits + "}(\\.\\d{0," + decimalDigits + "})?") ? null : "";
    }
}
