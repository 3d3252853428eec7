/*
 * Null-tolerant emptiness checks, plus a helper that colours the first match of a key using a
 * colour resource.
 */
package utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quatelio.shop.BaseApplication;

/**
 * Text checks shared by the screens.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace counts as content here: " " is not empty, though isBlank treats it as blank.
        return text == null || text.length() == 0;
    }

    /**
     * Empty or only white space.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The text with the first occurrence of key in the colour.
     */
    public static CharSequence highlight(String text, String key, @ColorRes int colorRes) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is coloured, and no match returns the text unstyled. Example:
        // "Pay 99 now" with key "99" colours 4 to 6.
        int start = text.indexOf(key);
        if (start >= 0) {
            int color = ContextCompat.getColor(BaseApplication.getInstance(), colorRes);
            span.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
