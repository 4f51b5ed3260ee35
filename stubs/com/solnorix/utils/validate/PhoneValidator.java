// Stand-in for the host library's com.solnorix.utils.validate.PhoneValidator: checks a mainland China mobile number.
package com.solnorix.utils.validate;

public class PhoneValidator {
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
