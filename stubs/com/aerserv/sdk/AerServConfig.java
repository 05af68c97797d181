/*
 * Stand-in for the AerServ ad SDK, which no registry serves: just what the adapter calls.
 */
package com.aerserv.sdk;

import android.app.Activity;

public class AerServConfig {
    final Activity activity;
    final String placement;
    boolean preload;
    AerServEventListener listener;

    public AerServConfig(Activity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
    }

    public AerServConfig setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }
}
