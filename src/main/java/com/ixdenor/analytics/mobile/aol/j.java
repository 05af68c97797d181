package com.ixdenor.analytics.mobile.aol;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * JavaScript bridge of one ad WebView. It runs its check script at a fixed interval, each answer
 * going to a j$1, until the ad is found or the bridge gives up.
 */
final class j implements Runnable {
    // Null while the page loads, then whether it holds the ad's element
    private static final String ˎ = "(function(){return document.readyState==='complete'"
            + "?document.querySelector('video,img,iframe')!==null:null})()";
    private static final long ॱॱ = 200;

    private final WebView ᐝ;
    private final Handler ʼ = new Handler(Looper.getMainLooper());
    boolean ʻ;
    boolean ˋ;
    int ˊ;

    j(WebView webView) {
        this.ᐝ = webView;
        ʼ.post(this);
    }

    @Override
    public final void run() {
        ᐝ.evaluateJavascript(ˎ, new j$1(this));
        ʼ.postDelayed(this, ॱॱ);
    }

    /** The ad was found: checks end. */
    final void ˏ() {
        ʼ.removeCallbacks(this);
    }

    /** The bridge gave up: checks end. */
    final void ˊ() {
        ʼ.removeCallbacks(this);
    }

    static void access$4400(j bridge) {
        bridge.ʻ = true;
    }

    static void access$4800(j bridge) {
        bridge.ˋ = true;
    }

    // Misses are counted in a row: an answer with the ad starts the count again
    static void access$5200(j bridge) {
        bridge.ˊ = 0;
    }
}
