/*
 * Drawable that paints only a one-pixel line along the bottom edge of its bounds, indented from
 * the left by offset, in the given color.
 */
package com.pridevio;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BottomLineDrawable extends Drawable {
    public final Paint paint = new Paint();
    public int offset=0;
    public BottomLineDrawable(int color, int offset) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        this.offset = offset;
    }

    @Override
    public void draw(Canvas canvas) {
        // The line sits one pixel above bottom so it stays inside the bounds. For example, bounds
        // (0,0,200,48) with offset 16 draw from (16,47) to (200,47).
        canvas.drawLine(getBounds().left+offset, getBounds().bottom - 1, getBounds().right, getBounds().bottom - 1, paint);

    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }



    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
