/*
 * Reads the string a WebView JavaScript evaluation returns and acts on the bridge passed in. A
 * "true" result runs the found-ad steps while ʻ is false, then calls access$5200 every time. Null,
 * "null" or "false" count as one more attempt in ˊ, with ˊ() called once that count reaches 150.
 * Any other value is only logged.
 */
package com.ixdenor.analytics.mobile.aol;

import android.util.Log;
import android.webkit.ValueCallback;

final class j$1 implements ValueCallback {
    private j ॱ;

    j$1(j bridge) { this.ॱ = bridge; }

    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        // Matching is case-insensitive, and both a real null and the text "null" or "false" go to
        // the else branch.
        if (result != null && !result.equalsIgnoreCase("null") && !result.equalsIgnoreCase("false")) {
            if (result.equalsIgnoreCase("true")) {
                // The found-ad steps run only while ʻ is false; access$5200 below runs on every
                // "true".
                if (!this.ॱ.ʻ) {
                    j.access$4400(this.ॱ);
                    a.ˏ(Log.DEBUG, "JavaScriptBridge", this.ॱ, "Javascript has found ad");
                    this.ॱ.ˏ();
                }
                j.access$5200(this.ॱ);
            }
            else a.ˏ(Log.DEBUG, "JavaScriptBridge", this.ॱ, ("Received unusual value from Javascript:" + result));
        }
        else {
            a.ˏ(Log.DEBUG, "JavaScriptBridge", this.ॱ, ("Received value is:" + ((result !=
            null) ? ("(String)" + result) : "null")));
            // Stop looking for the ad after 150 attempts
            if (this.ॱ.ˊ >= 150) {
                a.ˏ(Log.DEBUG, "JavaScriptBridge", this.ॱ, "Giving up on finding ad");
                this.ॱ.ˊ();
            }
            // The check above comes before this increment, so it compares the count from before
            // this attempt.
            ++this.ॱ.ˊ;
            // Only an explicit "false", not null, counts as the bridge answering, and only while ˋ
            // is unset.
            if (result != null && result.equalsIgnoreCase("false") && !this.ॱ.ˋ) {
                j.access$4800(this.ॱ);
                a.ˏ(Log.DEBUG, "JavaScriptBridge", this.ॱ, "Bridge connection established");
            }
        }
    }
}
