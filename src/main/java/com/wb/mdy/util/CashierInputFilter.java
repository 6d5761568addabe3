package com.wb.mdy.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets an edit box take only a money amount: digits with at most two decimals. A prefix given to
 * the constructor, such as "-", may lead the amount.
 */
public class CashierInputFilter implements InputFilter {

    private final Pattern mPattern;

    public CashierInputFilter() {
        this("");
    }

    public CashierInputFilter(String prefix) {
        // The prefix is quoted so characters like "-" or "." match literally. The pattern also
        // matches "" so the box can be cleared.
        mPattern = Pattern.compile("(" + Pattern.quote(prefix) + ")?\\d*(\\.\\d{0,2})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This builds the text as it would be after the edit, so inserts, replacements and
        // deletions are all checked.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning "" drops the whole edit. For example, "12.34" is kept, while typing a 5 after
        // it gives "12.345", which is refused.
        return mPattern.matcher(result).matches() ? null : "";
    }
}
