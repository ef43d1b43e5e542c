package com.renvoro.buy.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices as the cloud pages show them: two decimals, the trailing zeros dropped ("9.9", "10").
 */
public class PriceUtils {

    public static String getRealPrice(float price) {
        return new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
