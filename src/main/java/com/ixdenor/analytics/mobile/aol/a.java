/*
 * Logs a message at the given priority and tag, prefixed by its source object in brackets.
 */
package com.ixdenor.analytics.mobile.aol;

import android.util.Log;

/**
 * Logger of the analytics package. Each message names the object it is about.
 */
final class a {

    static void ˏ(int level, String tag, Object source, String message) {
        Log.println(level, tag, "[" + source + "] " + message);
    }
}
