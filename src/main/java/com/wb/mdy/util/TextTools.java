/*
 * Text helpers for lists and forms. They highlight a keyword in any letter case, format a price as
 * coloured HTML, and check input against a special-character set, a mobile-number pattern and the
 * resident ID check-digit rule.
 */
package com.wb.mdy.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class TextTools {

    /**
     * Shared by keyword highlighting and price HTML, so changing it recolours both.
     */
    private static final String HIGHLIGHT = "#ff6a3f";
    /**
     * find() is used, so a single listed character anywhere, ASCII or full-width, is enough to
     * report true.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\！￥…（）—【】‘；：”“’。，、？]");
    /**
     * Exactly 11 digits, starting with 1 and then a digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * One weight for each of the first 17 ID digits.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 to give the expected last character.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * The text with every match of keyword, in any letter case, coloured.
     */
    public static Spanned matcherSearchTitle(String text, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (keyword == null || keyword.length() == 0) {
            return span;
        }
        String lower = span.toString().toLowerCase();
        String key = keyword.toLowerCase();
        // Each new search starts after the end of the previous match, so matches never overlap:
        // key "aa" in "aaa" is coloured once, at 0.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(HIGHLIGHT)), i, i + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * A money amount as coloured html, for Html.fromHtml.
     */
    public static String getPriceString(double price) {
        // Always two decimals: 3.5 becomes "¥3.50".
        return "<font color='" + HIGHLIGHT + "'>¥" + new DecimalFormat("0.00").format(price) + "</font>";
    }

    public static String getValidString(String str) {
        return str == null ? "" : str;
    }

    public static boolean isHasSpecialContent(String str) {
        return str != null && SPECIAL.matcher(str).find();
    }

    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits and a matching check code.
     */
    public static boolean isLegalId(String id) {
        if (id == null) {
            return false;
        }
        // 15-digit numbers are accepted with no check digit.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // For example, 17 zero digits give a sum of 0.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The sum mod 11 picks the expected character. A remainder of 2 expects 'X', and a
        // lowercase 'x' also passes because of toUpperCase.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    public static void cursorRearwards(EditText editText) {
        // Places the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }
}
