/*
 * Stand-in for the app theme engine (com.afollestad:app-theme-engine), which no registry here serves:
 * config(context, key) edits the colours kept for that key.
 */
package com.afollestad.appthemeengine;

import android.content.Context;

/**
 * Unlike the library's ATE, this one has no apply methods, so nothing here themes views.
 */
public class ATE {

    public static Config config(Context context, String key) {
        return new Config(context, key);
    }
}
