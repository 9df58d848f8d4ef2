package com.vellafen.wupin.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class Validator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** The number in a price text such as "¥12.50" or "12.5元", with two decimals; "" if none. */
    public static String getPrice(String price) {
        if (price == null) {
            return "";
        }
        String number = price.replaceAll("[^0-9.]", "");
        try {
            return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
