package com.b2b.mengtu.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class Validator {
    /** Mainland mobile number (11 digits starting with 1). */
    private static final Pattern MOBILE = Pattern.compile("^(\\+?86)?1[3-9]\\d{9}$");
    /** Landline: optional area code (0 + 2-3 digits, optional dash), 7-8 digits, optional extension. */
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Accepts a mobile or a landline number.
     */
    public static boolean isMobile(String phone) {
        return phone != null && (MOBILE.matcher(phone).matches() || LANDLINE.matcher(phone).matches());
    }

    /**
     * A plain decimal amount that Double.parseDouble reads: "500", "0.5", ".5" or "5.", not "." or "".
     */
    public static boolean isAmount(String amount) {
        return amount != null && amount.matches("\\d+(\\.\\d*)?|\\.\\d+");
    }

    public static boolean isUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
