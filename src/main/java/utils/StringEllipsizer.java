/*
 * Sets one range of a string to an absolute pixel size through an AbsoluteSizeSpan.
 */
package utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Texts with part of them in another size, as a price whose "¥" is smaller.
 */
public class StringEllipsizer {

    /**
     * The text with the characters from start to end (exclusive) sized sizePx.
     */
    public static CharSequence format(String text, int sizePx, int start, int end) {
        SpannableString span = new SpannableString(text);
        // Example: "¥99" with start 0 and end 1 draws only "¥" at sizePx.
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
