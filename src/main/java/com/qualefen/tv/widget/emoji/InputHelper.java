package com.qualefen.tv.widget.emoji;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An emoji travels in the text as its token (e.g. "[smile]") and is shown as its image.
 */
public class InputHelper {
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Puts the emoji's token at the cursor (replacing a selection), shown as its image.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            start = end = text.length();
        }
        text.replace(start, end, displayEmoji(editText.getResources(), emojicon.getValue()));
    }

    /**
     * Deletes the selection, or the emoji or character before the cursor.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(start, end);
            return;
        }
        if (end == 0) {
            return;
        }
        for (ImageSpan span : text.getSpans(end - 1, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                text.delete(text.getSpanStart(span), end);
                return;
            }
        }
        text.delete(end - 1, end);
    }

    /**
     * The text with every known emoji token shown as its image; other spans are kept.
     */
    public static Spanned displayEmoji(Resources res, CharSequence s) {
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        Matcher matcher = TOKEN.matcher(s);
        int size = (int) (20 * res.getDisplayMetrics().density);
        while (matcher.find()) {
            int resId = DisplayRules.getResId(matcher.group());
            if (resId != 0) {
                Drawable drawable = res.getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
