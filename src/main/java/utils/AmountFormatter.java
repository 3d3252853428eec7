/*
 * Two unrelated text helpers: one rounds a decimal amount for display, and one matches a mobile
 * number against a fixed pattern.
 */
package utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Number texts shown to the user.
 */
public class AmountFormatter {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /**
     * An amount with at most two decimals and no trailing zeros: "12.50" gives "12.5", "3.0"
     * gives "3", "0.125" gives "0.13"; no number gives "0".
     */
    public static String format(String amount) {
        if (StringUtils.isEmpty(amount)) {
            return "0";
        }
        try {
            // HALF_UP rounds 0.125 up to 0.13. stripTrailingZeros turns 12.50 into 12.5, and
            // toPlainString keeps 100 from printing as 1E+2.
            BigDecimal value = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValid(String mobile) {
        // matches needs the whole string to fit, so surrounding spaces fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
