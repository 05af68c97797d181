/*
 * Keeps, in a static field, the activity the host reports as in front, and reads the app's
 * manifest meta-data through that activity's package manager. setForegroundActivity must run
 * before any meta-data read, because getMetadata dereferences the field and a null activity throws
 * NullPointerException.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Entry point of the ad framework: the activity in front and the app's manifest meta-data.
 */
public class Enhance {

    private static Activity m_foregroundActivity;

    /**
     * Called by the host app whenever another activity comes to the front.
     */
    public static void setForegroundActivity(Activity activity) {
        m_foregroundActivity = activity;
    }

    public static Activity getForegroundActivity() {
        return m_foregroundActivity;
    }

    /**
     * A manifest meta-data value as text, or null where the key is absent.
     */
    public static String getStringMetadata(String key) {
        // Integer meta-data also comes back as text: a manifest value of 1000741, stored as an
        // Integer, gives "1000741".
        Object value = getMetadata().get(key);
        return value == null ? null : value.toString();
    }

    /**
     * A manifest meta-data flag, false where the key is absent.
     */
    public static boolean getBooleanMetadata(String key) {
        // Bundle.getBoolean also gives false where the key holds a value that is not a boolean.
        return getMetadata().getBoolean(key);
    }

    private static Bundle getMetadata() {
        try {
            Bundle metaData = m_foregroundActivity.getPackageManager().getApplicationInfo(
                    m_foregroundActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest with no meta-data leaves metaData null; the empty bundle lets callers
            // read keys without a null check.
            return metaData == null ? Bundle.EMPTY : metaData;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return Bundle.EMPTY;
        }
    }
}
