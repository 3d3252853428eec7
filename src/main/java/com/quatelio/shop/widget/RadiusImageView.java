/*
 * Holds eight radius values that setRadius fills and onDraw turns into a rounded-rectangle clip
 * around the normal image drawing. All radii start at zero, so the corners stay square until
 * setRadius is called.
 */
package com.quatelio.shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with each corner rounded by its own radius in px.
 */
public class RadiusImageView extends AppCompatImageView {

    private final float[] radii = new float[8];
    private final Path path = new Path();

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Path.addRoundRect reads x/y pairs clockwise from the top-left corner, so each corner
        // writes the same value to both slots to get a circular arc.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
