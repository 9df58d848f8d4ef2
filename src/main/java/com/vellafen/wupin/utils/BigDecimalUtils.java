/*
 * Decimal arithmetic on numbers given as strings, returning results at two places or at a scale
 * the caller chooses, always rounded HALF_DOWN. Any string that is not a number makes the
 * BigDecimal constructor throw NumberFormatException.
 */
package com.vellafen.wupin.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {
    /**
     * 两个数相加，保留2位小数
     *
     * @return String
     */
    public static String add(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // HALF_DOWN rounds an exact tie toward zero: "1.005" + "0" gives "1.00", while "1.006" +
        // "0" gives "1.01".
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * 两个数相减，保留2位小数
     *
     * @return String
     */
    public static String sub(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * 两个数相乘，保留2位小数
     *
     * @return String
     */
    public static String mul(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * 两个数相除，保留2位小数
     *
     * @return String
     */
    public static String div(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // 按HALF_DOWN舍入,保留2位小数
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * 按HALF_DOWN舍入 保留两位
     *
     * @return double
     */
    public static double round(double v) {
        // Going through Double.toString rounds the shortest decimal form of the double rather than
        // its exact binary value.
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    /**
     * 按HALF_DOWN舍入保留scale位小数
     */
    public static String round(String str, int scale) {
        // A scale of zero is allowed and rounds to a whole number.
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        return new BigDecimal(str).setScale(scale, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * 求str1除以str2的余数，保留scale位小数
     */
    public static String remainder(String str1, String str2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // The remainder takes the dividend's sign: "-7" and "3" give "-1.00" at scale 2.
        return new BigDecimal(str1).remainder(new BigDecimal(str2)).setScale(scale, BigDecimal.ROUND_HALF_DOWN).toString();
    }
    /**
     * 判断str1是否大于str2
     */
    public static boolean compare(String str1, String str2) {
        // compareTo ignores scale, so "1.0" against "1.00" returns false.
        return new BigDecimal(str1).compareTo(new BigDecimal(str2)) > 0;
    }

}
