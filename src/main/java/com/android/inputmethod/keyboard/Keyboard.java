package com.android.inputmethod.keyboard;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * The key layout: three letter rows, then the space bar, delete and Enter, laid out over the
 * given size.
 */
public class Keyboard {

    public static final int CODE_DELETE = -5;
    public static final int CODE_SPACE = ' ';
    public static final int CODE_ENTER = '\n';
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private final SparseArray<Rect> keys = new SparseArray<>();

    public Keyboard(int width, int height) {
        int rowHeight = height / (ROWS.length + 1);
        int keyWidth = width / ROWS[0].length();
        for (int r = 0; r < ROWS.length; r++) {
            String row = ROWS[r];
            int left = (width - keyWidth * row.length()) / 2;
            for (int i = 0; i < row.length(); i++) {
                keys.put(row.charAt(i), new Rect(left + i * keyWidth, r * rowHeight,
                        left + (i + 1) * keyWidth, (r + 1) * rowHeight));
            }
        }
        int top = ROWS.length * rowHeight;
        keys.put(CODE_SPACE, new Rect(keyWidth * 2, top, width - keyWidth * 4, top + rowHeight));
        keys.put(CODE_DELETE, new Rect(width - keyWidth * 4, top, width - keyWidth * 2, top + rowHeight));
        keys.put(CODE_ENTER, new Rect(width - keyWidth * 2, top, width, top + rowHeight));
    }

    public int getKeyCount() {
        return keys.size();
    }

    public int getCode(int index) {
        return keys.keyAt(index);
    }

    public Rect getKeyBounds(int code) {
        return keys.get(code);
    }

    /** The code of the key under (x, y), 0 for none. */
    public int getCodeAt(int x, int y) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.valueAt(i).contains(x, y)) {
                return keys.keyAt(i);
            }
        }
        return 0;
    }

    /** The key centres (x, y pairs) of the code points; -1, -1 for a code without a key. */
    public int[] mapCoordinates(int[] codePoints) {
        int[] coordinates = new int[codePoints.length * 2];
        for (int i = 0; i < codePoints.length; i++) {
            Rect key = keys.get(Character.toLowerCase(codePoints[i]));
            coordinates[i * 2] = key == null ? -1 : key.centerX();
            coordinates[i * 2 + 1] = key == null ? -1 : key.centerY();
        }
        return coordinates;
    }
}
