package com.baidu.simeji.theme;

import android.content.res.ColorStateList;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * A keyboard theme: colours by group and name ("candidate"/"suggestion_text_color", ...).
 */
public class Theme {

    private final Map<String, Integer> colors = new HashMap<>();
    private final int selectedTextColor;

    public Theme(int textColor, int selectedTextColor, int tabBackground) {
        this.selectedTextColor = selectedTextColor;
        colors.put("candidate/suggestion_text_color", textColor);
        colors.put("convenient/emoji_tab_icon_color", textColor);
        colors.put("convenient/tab_icon_color", textColor);
        colors.put("convenient/tab_background", tabBackground);
    }

    /** The white default theme. */
    public static Theme white() {
        return new Theme(Color.DKGRAY, Color.BLACK, Color.LTGRAY);
    }

    public int getColor(String group, String name) {
        Integer color = colors.get(group + "/" + name);
        return color == null ? Color.BLACK : color;
    }

    /** The colour, with the selected colour for selected views. */
    public ColorStateList getColorStateList(String group, String name) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedTextColor, getColor(group, name)});
    }
}
