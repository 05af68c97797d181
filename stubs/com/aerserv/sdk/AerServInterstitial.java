/*
 * Stand-in for the AerServ ad SDK, which no registry serves: just what the adapter calls.
 */
package com.aerserv.sdk;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Loads on the main looper when preloading: ready once the SDK has an app id and the placement is
 * a real id. show() puts up a full-screen dialog; a tap on it is a click, closing it a dismissal.
 */
public class AerServInterstitial {
    private final AerServConfig config;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        if (config.preload) {
            new Handler(Looper.getMainLooper()).post(this::load);
        }
    }

    private void load() {
        String appId = AerServSdk.preferences(config.activity).getString("app_id", "");
        String placement = String.valueOf(config.placement);
        boolean ready = !appId.isEmpty() && !placement.isEmpty() && !placement.equals("null");
        send(ready ? AerServEvent.PRELOAD_READY : AerServEvent.AD_FAILED);
    }

    public void show() {
        TextView ad = new TextView(config.activity);
        ad.setText("Ad " + config.placement);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(view -> send(AerServEvent.AD_CLICKED));
        Dialog dialog = new Dialog(config.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(closed -> send(AerServEvent.AD_DISMISSED));
        dialog.show();
        send(AerServEvent.AD_IMPRESSION);
    }

    private void send(AerServEvent event) {
        if (config.listener != null) {
            config.listener.onAerServEvent(event, new ArrayList<>());
        }
    }
}
