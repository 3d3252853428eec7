/*
 * Renders each tag by inflating the given layout, measuring and laying it out off screen, and
 * drawing it into a bitmap. An ImageSpan then places that bitmap over the tag's characters. Tags
 * come first, each followed by a plain space, and the text follows them.
 */
package com.quatelio.shop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * Text led by small tags, each drawn from a tag layout whose root is a TextView.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(String text, List<String> tags, int tagLayout) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String tag : tags) {
            // The layout's root must be a TextView or the cast throws; a fresh view is inflated
            // for every tag.
            TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(tagLayout, null);
            tagView.setText(tag);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tagView.measure(spec, spec);
            tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
            // Math.max keeps both sizes at least one pixel, since createBitmap rejects a zero
            // width or height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, tagView.getMeasuredWidth()),
                    Math.max(1, tagView.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            tagView.draw(new Canvas(bitmap));
            int start = builder.length();
            builder.append(tag).append(' ');
            // The span covers only the tag's characters, so the space after it stays plain text.
            // For example, tags "A" and "BC" get spans 0 to 1 and 2 to 4.
            builder.setSpan(new ImageSpan(getContext(), bitmap), start, start + tag.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(text == null ? "" : text);
        setText(builder);
    }
}
