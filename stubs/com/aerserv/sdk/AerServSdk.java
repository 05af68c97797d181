/*
 * Stand-in for the AerServ ad SDK, which no registry serves: just what the adapter calls.
 */
package com.aerserv.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app id and the GDPR consent flag in the app's SharedPreferences "aerserv".
 */
public class AerServSdk {

    public static void init(Activity activity, String appId) {
        preferences(activity).edit().putString("app_id", appId).apply();
    }

    public static void setGdprConsentFlag(Activity activity, boolean consent) {
        preferences(activity).edit().putBoolean("gdpr_consent", consent).apply();
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("aerserv", Context.MODE_PRIVATE);
    }
}
