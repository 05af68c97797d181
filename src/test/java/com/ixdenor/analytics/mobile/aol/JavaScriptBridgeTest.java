/*
 * Drives a j on a Robolectric WebView and answers its check callbacks by hand. It asserts how the
 * answers set the bridge's flags, what it logs under the tag JavaScriptBridge and when its checks
 * stop. The shadow WebView only records each evaluated script's callback, so a check gets an
 * answer only when a test gives one.
 */
package com.ixdenor.analytics.mobile.aol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {
    private WebView webView;
    private j bridge;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        // The constructor posts the first check, which runs only once the test idles the main
        // looper.
        bridge = new j(webView);
    }

    /** Runs the next check and answers it as the page would; returns the check's callback. */
    private ValueCallback<String> answer(String value) {
        // A second of idling runs several checks at the 200 ms interval, but only the last one is
        // answered, so the earlier ones never reach the bridge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ValueCallback<String> callback = shadowOf(webView).getLastEvaluatedJavascriptCallback();
        callback.onReceiveValue(value);
        return callback;
    }

    private boolean checksStopped(ValueCallback<String> lastCallback) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // True when no new evaluation replaced the last callback during a further second of
        // idling, that is, no check ran.
        return lastCallback == shadowOf(webView).getLastEvaluatedJavascriptCallback();
    }

    private static long logged(String message) {
        // Matches by suffix, so any prefix written before the message is ignored.
        return ShadowLog.getLogsForTag("JavaScriptBridge").stream().filter(item -> item.msg.endsWith(message)).count();
    }

    @Test
    public void foundAdEndsTheChecks() {
        answer("false");
        answer("false");
        // A "false" answer means the page has loaded without the ad. It sets ˋ and logs the
        // connection once, not once per answer.
        assertTrue(bridge.ˋ);
        assertEquals(1, logged("Bridge connection established"));

        ValueCallback<String> last = answer("true");
        // The same callback answered twice still logs the find only once, and no check runs after
        // it.
        last.onReceiveValue("true");
        assertTrue(bridge.ʻ);
        assertEquals(1, logged("Javascript has found ad"));
        assertTrue(checksStopped(last));
    }

    @Test
    public void givesUpAfter150Misses() {
        for (int miss = 0; miss < 150; miss++) {
            // Java null and the string "null" both count as misses. evaluateJavascript gives
            // "null" for a JavaScript null, so the test covers both forms.
            answer(miss % 2 == 0 ? null : "null");
        }
        assertFalse(bridge.ˋ);
        assertEquals(0, logged("Giving up on finding ad"));
        // 150 misses in a row are tolerated; the 151st makes the bridge give up, log once and stop
        // checking.
        assertTrue(checksStopped(answer(null)));
        assertEquals(1, logged("Giving up on finding ad"));
    }

    @Test
    public void unusualValueChangesNothing() {
        // evaluateJavascript gives a JavaScript string in JSON form, quotes included. Such a value
        // is logged and leaves every flag and the miss count as they were.
        answer("\"ad\"");
        assertEquals(1, logged("Received unusual value from Javascript:\"ad\""));
        assertFalse(bridge.ʻ || bridge.ˋ);
        assertEquals(0, bridge.ˊ);
    }
}
