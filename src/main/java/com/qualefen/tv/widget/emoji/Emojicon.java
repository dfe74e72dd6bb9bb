package com.qualefen.tv.widget.emoji;

/**
 * One emoji: its image and the text token that stands for it in a comment (e.g. "[smile]").
 */
public class Emojicon {
    private final int resId;
    private final String value;

    public Emojicon(int resId, String value) {
        this.resId = resId;
        this.value = value;
    }

    public int getResId() {
        return resId;
    }

    public String getValue() {
        return value;
    }
}
