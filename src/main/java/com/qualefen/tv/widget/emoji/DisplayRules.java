/*
 * A fixed table of emoji tokens and their mipmap images. getAllByType lists the emoji of one type
 * for the panel. getResId maps a token found in text back to its image, which is how InputHelper
 * decides what to draw.
 */
package com.qualefen.tv.widget.emoji;

import com.qualefen.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji table: text token, image and type of each emoji.
 */
public enum DisplayRules {
    SMILE("[smile]", R.mipmap.emoji_smile, 0),
    LAUGH("[laugh]", R.mipmap.emoji_laugh, 0),
    CRY("[cry]", R.mipmap.emoji_cry, 0),
    ANGRY("[angry]", R.mipmap.emoji_angry, 0),
    SHY("[shy]", R.mipmap.emoji_shy, 0),
    COOL("[cool]", R.mipmap.emoji_cool, 0),
    SURPRISE("[surprise]", R.mipmap.emoji_surprise, 0),
    SAD("[sad]", R.mipmap.emoji_sad, 0),
    LOVE("[love]", R.mipmap.emoji_love, 0),
    GOOD("[good]", R.mipmap.emoji_good, 0);

    private final String value;
    private final int resId;
    private final int type;

    private static Map<String, Integer> tokens;

    DisplayRules(String value, int resId, int type) {
        this.value = value;
        this.resId = resId;
        this.type = type;
    }

    /**
     * Builds a new list in declaration order on each call; every entry has type 0, so 0 gives all
     * ten and any other type gives an empty list.
     */
    public static List<Emojicon> getAllByType(int type) {
        List<Emojicon> list = new ArrayList<>();
        for (DisplayRules rule : values()) {
            if (rule.type == type) {
                list.add(new Emojicon(rule.resId, rule.value));
            }
        }
        return list;
    }

    /**
     * Image of a token, or 0 when the text is no emoji token.
     */
    static int getResId(String value) {
        // The token map is built on the first lookup and reused afterwards. An unknown token gives
        // 0, which InputHelper leaves as plain text.
        if (tokens == null) {
            tokens = new HashMap<>();
            for (DisplayRules rule : values()) {
                tokens.put(rule.value, rule.resId);
            }
        }
        Integer resId = tokens.get(value);
        return resId == null ? 0 : resId;
    }
}
