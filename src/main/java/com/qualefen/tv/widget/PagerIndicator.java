/*
 * Draws page dots itself rather than using child views. setSize, setRes, setCount and setCurrent
 * feed the fields that onMeasure and onDraw read. Changes to size or count request a new layout,
 * while image and current-page changes only redraw.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot uses the focused image.
 */
public class PagerIndicator extends View {
    /**
     * Sizes are in px as given to setSize, and both start at 0.
     */
    private int dotWidth, dotHeight;
    private Drawable focused, normal;
    private int count;
    /**
     * Index of the highlighted dot; a value outside 0 to count - 1 highlights none.
     */
    private int current;

    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size of one dot in px; the gap between two dots is one dot width.
     */
    public void setSize(int width, int height) {
        this.dotWidth = width;
        this.dotHeight = height;
        requestLayout();
    }

    public void setRes(int focusedRes, int normalRes) {
        focused = getResources().getDrawable(focusedRes);
        normal = getResources().getDrawable(normalRes);
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // There are count dots with a one-dot gap between each: 3 dots of 10px need 5 widths,
        // which is 50px before padding.
        int width = count > 0 ? dotWidth * (2 * count - 1) : 0;
        // resolveSize lets an exact or smaller parent limit override the wanted size.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setRes has supplied both images.
        if (focused == null || normal == null) {
            return;
        }
        // the row is centred in the view
        int left = (getWidth() - dotWidth * (2 * count - 1)) / 2;
        // Padding is not subtracted here, so the row is centred in the whole view.
        int top = (getHeight() - dotHeight) / 2;
        for (int i = 0; i < count; i++) {
            Drawable dot = i == current ? focused : normal;
            // Each dot starts two widths after the previous one, covering the dot plus its gap.
            int x = left + i * 2 * dotWidth;
            dot.setBounds(x, top, x + dotWidth, top + dotHeight);
            dot.draw(canvas);
        }
    }
}
