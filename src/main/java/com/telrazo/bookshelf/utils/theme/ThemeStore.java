/*
 * Reads colorBackground from the context's theme, falling back to white when the theme leaves it
 * unset.
 */
package com.telrazo.bookshelf.utils.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class ThemeStore {
    public static int backgroundColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int color = array.getColor(0, Color.WHITE);
        // The TypedArray goes back to the system here, so it must not be read afterwards.
        array.recycle();
        return color;
    }
}
