package com.common.common.certification.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（GB 11643-1999）：15 位号码校验地区和出生日期，18 位号码再校验末位校验码
 */
public class CheckIdCardUtils {

    // 省级行政区划代码
    private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean validateCardOnly15And18(String idCard) {
        String birth = getBirthByIdCard(idCard);
        if (birth == null || !PROVINCES.contains(idCard.substring(0, 2)) || !isValidDate(birth)) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 出生日期 yyyyMMdd，号码格式不对时为 null（15 位号码的年份为 19xx）
     */
    public static String getBirthByIdCard(String idCard) {
        if (idCard == null) {
            return null;
        }
        if (idCard.matches("\\d{15}")) {
            return "19" + idCard.substring(6, 12);
        }
        if (idCard.matches("\\d{17}[\\dXx]")) {
            return idCard.substring(6, 14);
        }
        return null;
    }

    private static boolean isValidDate(String birth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            return birth.compareTo("1900") > 0 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
