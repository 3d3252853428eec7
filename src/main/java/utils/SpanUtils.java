/*
 * Colours one range of a string by wrapping it in a SpannableString with a ForegroundColorSpan.
 */
package utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Texts with parts styled.
 */
public class SpanUtils {

    /**
     * The text with the characters from start to end (exclusive) in the colour.
     */
    public static CharSequence colorSpan(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        // Example: "Total 99" with start 6 and end 8 colours "99"; bounds outside the text make
        // setSpan throw.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
