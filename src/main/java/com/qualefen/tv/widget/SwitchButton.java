/*
 * A hand-drawn on/off switch. The ACTION_UP of a touch goes through performClick, which flips the
 * state, redraws and then calls the switch's own listener. setState only changes the state and
 * redraws. onDraw reads nothing but the state and the view's size.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. A tap flips it and then calls its OnClickListener; setState only sets the look.
 */
public class SwitchButton extends View {
    private boolean state;
    private OnClickListener onClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnClickListener {
        void OnClick();
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Takes the switch's own OnClickListener type, an overload beside View's setOnClickListener,
     * and keeps one listener at a time.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setState(boolean state) {
        this.state = state;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_UP counts as a tap, wherever the finger is lifted; returning true keeps the
        // rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        state = !state;
        invalidate();
        if (onClickListener != null) {
            onClickListener.OnClick();
        }
        // The listener has already run, with the new state, before View's own click handling.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 30 dp, e.g. 104 by 60 px at density 2; resolveSize keeps an exact size
        // from the parent and caps it to an at-most limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // track: green when on, grey when off; the white knob sits right when on, left when off
        paint.setColor(state ? Color.parseColor("#4cd964") : Color.parseColor("#cccccc"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob leaves 2 px of track around it: with h 60 and w 104, r is 28 and its centre is
        // at x 30 when off, 74 when on.
        float r = h / 2 - 2;
        canvas.drawCircle(state ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
