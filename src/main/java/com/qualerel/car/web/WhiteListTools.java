/*
 * Classifies a string as a custom-scheme link: it must be non-empty, must not start with http, and
 * must contain "://" somewhere.
 */
package com.qualerel.car.web;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class WhiteListTools {
    public static boolean bSchemeUrl(String input) {
        String regex = "^.*://.*";

        if (TextUtils.isEmpty(input)) {
            return false;
        }

        //过滤http开头
        if (input.startsWith("http")) {
            return false;
        }

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(input).matches();
    }
}
