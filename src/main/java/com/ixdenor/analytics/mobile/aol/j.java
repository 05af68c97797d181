/*
 * Polls an ad WebView from the main thread. The constructor posts the first check. Each run
 * evaluates the check script, gives the answer to a j$1 and schedules the next run 200 ms later.
 * Runs keep coming until ˏ() or ˊ() removes the pending one from the handler. The static access
 * methods set the three package fields: ʻ and ˋ become true, and ˊ goes back to zero.
 */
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
    private static final String CHECK_SCRIPT = "(function(){return document.readyState==='complete'"
            + "?document.querySelector('video,img,iframe')!==null:null})()";
    private static final long CHECK_INTERVAL_MS = 200;

    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    boolean ʻ;
    boolean ˋ;
    int ˊ;

    j(WebView webView) {
        this.webView = webView;
        handler.post(this);
    }

    @Override
    public final void run() {
        webView.evaluateJavascript(CHECK_SCRIPT, new j$1(this));
        // The next run is scheduled right after each evaluation rather than on its answer, so
        // checks keep a 200 ms pace even when an answer is late or never comes.
        handler.postDelayed(this, CHECK_INTERVAL_MS);
    }

    /** The ad was found: checks end. */
    final void ˏ() {
        handler.removeCallbacks(this);
    }

    /** The bridge gave up: checks end. */
    final void ˊ() {
        handler.removeCallbacks(this);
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
