/*
 * Checks an 18-character resident ID number in three stages: the format by regular expression, the
 * embedded birth date against the calendar, and the final check character computed from a weighted
 * sum of the first 17 digits.
 */
package com.talroto.sdk.gamesdk.utils;

import java.util.Calendar;

/**
 * 身份证号校验（18位居民身份证）
 */
public class IDCardUtil {

    // 前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和 mod 11 对应的校验码
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18位身份证号是否有效：17位数字 + 校验码(数字或X)，出生日期合法，校验码正确
     *
     * @param idNumber 身份证号
     * @return true 有效
     */
    public static boolean validate_effective(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        String id = idNumber.trim().toUpperCase();
        // Trimming and upper-casing first means a lowercase x is accepted. The pattern also
        // rejects a leading 0 and guarantees that the first 17 characters are digits, so the
        // parsing below cannot fail.
        if (!id.matches("^[1-9]\\d{16}[0-9X]$")) {
            return false;
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        if (!isValidBirthday(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder selects the expected check character. For example, a weighted sum of 200
        // gives 200 % 11 = 2, which expects 'X'.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    /**
     * yyyyMMdd 是否为 1900 年以后、不晚于今天的真实日期
     */
    private static boolean isValidBirthday(String birth) {
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Using getActualMaximum on the cleared calendar for that year and month rejects a 30th of
        // February, and allows a 29th of February only in leap years.
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
        // The candidate is midnight of the birth date, so a date later than now is rejected and
        // today itself passes.
        return !cal.after(Calendar.getInstance());
    }
}
