/*
 * Stand-in for the app theme engine's Config: the primary and accent colour per key, kept in
 * preferences; a colour never set is the theme's own.
 */
package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v7.appcompat.R;

/**
 * Only the primary and accent colours are stored, and nothing applies them. The library's Config
 * also takes others, such as primaryColorDark and the status bar colour.
 */
public class Config {

    private final SharedPreferences.Editor editor;
    private final String key;

    Config(Context context, String key) {
        this.editor = prefs(context).edit();
        this.key = key;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ate", Context.MODE_PRIVATE);
    }

    private static int color(Context context, String key, String name, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int themeColor = array.getColor(0, 0);
        array.recycle();
        return prefs(context).getInt(key + name, themeColor);
    }

    public static int primaryColor(Context context, String key) {
        return color(context, key, "primary", R.attr.colorPrimary);
    }

    public static int accentColor(Context context, String key) {
        return color(context, key, "accent", R.attr.colorAccent);
    }

    public Config primaryColor(int color) {
        editor.putInt(key + "primary", color);
        return this;
    }

    public Config accentColor(int color) {
        editor.putInt(key + "accent", color);
        return this;
    }

    public void commit() {
        editor.commit();
    }
}
