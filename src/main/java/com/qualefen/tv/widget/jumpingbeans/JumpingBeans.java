package com.qualefen.tv.widget.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes characters of a TextView jump in a loop, e.g. the dots of "加载中...".
 * Build with with(textView), then appendJumpingDots() or makeTextJump(start, end); stop with stopJumping().
 */
public class JumpingBeans {
    private static final String DOTS = "...";
    private final List<JumpingSpan> spans;
    private final TextView textView;

    private JumpingBeans(List<JumpingSpan> spans, TextView textView) {
        this.spans = spans;
        this.textView = textView;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /**
     * Stops the animation and leaves the text as it is, without the jumping.
     */
    public void stopJumping() {
        for (JumpingSpan span : spans) {
            span.stop();
        }
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (JumpingSpan span : builder.getSpans(0, builder.length(), JumpingSpan.class)) {
                builder.removeSpan(span);
            }
            textView.setText(builder);
        }
    }

    public static class Builder {
        private final TextView textView;
        private int start;
        private int end;
        private boolean wave = true;
        private int loopDuration = 1300;
        private boolean appendDots;

        private Builder(TextView textView) {
            this.textView = textView;
        }

        /**
         * Appends "..." to the text (unless it already ends with it) and makes the dots jump.
         */
        public Builder appendJumpingDots() {
            appendDots = true;
            return this;
        }

        public Builder makeTextJump(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /**
         * true: the characters jump one after the other; false: all together.
         */
        public Builder setIsWave(boolean wave) {
            this.wave = wave;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            if (appendDots) {
                if (!text.toString().endsWith(DOTS)) {
                    text.append(DOTS);
                }
                end = text.length();
                start = end - DOTS.length();
            }
            List<JumpingSpan> spans = new ArrayList<>();
            int count = end - start;
            for (int i = start; i < end; i++) {
                int delay = wave ? loopDuration / (3 * count) * (i - start) : 0;
                JumpingSpan span = new JumpingSpan(textView, loopDuration, delay);
                text.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(span);
            }
            textView.setText(text);
            return new JumpingBeans(spans, textView);
        }
    }

    /**
     * Raises one character by up to half its ascent during the first third of each loop.
     */
    static class JumpingSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
        private final TextView textView;
        private final ValueAnimator animator;
        private float shift;

        JumpingSpan(TextView textView, int loopDuration, int delay) {
            this.textView = textView;
            animator = ValueAnimator.ofFloat(0f, 3f);
            animator.setDuration(loopDuration);
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float t = (Float) animation.getAnimatedValue();
            // up and down in the first third, at rest for the other two
            shift = t < 1f ? (float) Math.sin(Math.PI * t) : 0f;
            textView.invalidate();
        }

        void stop() {
            animator.cancel();
            shift = 0f;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() / 2 * shift);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() / 2 * shift);
        }
    }
}
