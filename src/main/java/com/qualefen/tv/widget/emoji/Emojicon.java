package com.qualefen.tv.widget.emoji;

/**
 * One emoji: its image, the text token that stands for it in a comment (e.g. "[smile]") and its
 * type (the panel it belongs to).
 */
public class Emojicon {
    private final int resId;
    private final int type;
    private final String value;

    public Emojicon(int resId, int type, String value) {
        this.resId = resId;
        this.type = type;
        this.value = value;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
