/*
 * onPageScrolled stores the titles, page and offset and redraws; onDraw then slides the line's
 * ends and blends its colour from title position toward the next.
 */
package indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Collections;
import java.util.List;

import abs.IPagerIndicator;
import color.ColorBlender;

/**
 * Stand-in for the MagicIndicator library's LinePagerIndicator, written from this app's callers: a
 * rounded line along the bottom, under the current title, sliding and changing colour as the pager
 * scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    /**
     * Mode 1 here uses the title's edges, as the library's default mode 0 does; the library's mode
     * 1 uses the title's content bounds.
     */
    private int mode = 1;
    private float xOffset;
    private float roundRadius;
    private float lineHeight;
    private float lineWidth;
    private int[] colors = {Color.BLACK};
    private List<View> titles = Collections.emptyList();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /** 1: the line spans its title less xOffset at each end; 2: it is lineWidth wide, centred. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** One colour per page, used in turn. */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(List<View> titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= titles.size()) {
            return;
        }
        View from = titles.get(position);
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        float left = left(from) + (left(to) - left(from)) * positionOffset;
        float right = right(from) + (right(to) - right(from)) * positionOffset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        paint.setColor(ColorBlender.blend(positionOffset,
                colors[position % colors.length], colors[(position + 1) % colors.length]));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float left(View title) {
        return mode == 2 ? (title.getLeft() + title.getRight() - lineWidth) / 2 : title.getLeft() + xOffset;
    }

    private float right(View title) {
        return mode == 2 ? (title.getLeft() + title.getRight() + lineWidth) / 2 : title.getRight() - xOffset;
    }
}
