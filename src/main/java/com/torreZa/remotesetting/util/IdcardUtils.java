package com.torreZa.remotesetting.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number as typed in the face target form: 15 digits with a
 * yyMMdd birth date, or 17 digits with a yyyyMMdd birth date and a check character (ISO 7064
 * mod 11-2, "X" for 10).
 */
public class IdcardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean validateCard(String card) {
        if (card == null) {
            return false;
        }
        String number = card.trim().toUpperCase(Locale.ROOT);
        if (number.length() == 15) {
            return number.matches("\\d{15}") && isDate("19" + number.substring(6, 12));
        }
        if (number.length() != 18 || !number.matches("\\d{17}[\\dX]") || !isDate(number.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == number.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
