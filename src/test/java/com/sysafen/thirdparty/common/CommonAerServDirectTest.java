/*
 * Checks how the shared AerServ adapter starts the SDK and passes consent on. It reads back the
 * app id and consent flag from the "aerserv" preferences and counts calls of the interstitial
 * listener. Each test changes the same meta-data bundle before calling initializeSdk.
 */
package com.sysafen.thirdparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonAerServDirectTest {
    /**
     * The same Bundle object is installed as the app's meta-data, so keys a test puts after setUp
     * are seen by later reads.
     */
    private final Bundle metaData = new Bundle();
    private SharedPreferences aerServ;
    private CommonAerServDirect common;
    private int adaptersTold;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        metaData.putString("enhance.aerserv.app_id", "1000741");
        activity.getApplicationInfo().metaData = metaData;
        Enhance.setForegroundActivity(activity);
        // Mode 0 is MODE_PRIVATE; the tests read back from these preferences what AerServ was
        // given.
        aerServ = activity.getSharedPreferences("aerserv", 0);
        common = new CommonAerServDirect();
        common.setCommonInstance(common);
        // Counts calls of the interstitial listener, which the tests expect once the SDK is up.
        common.setInterstitialSdkListener(() -> adaptersTold++);
    }

    @Test
    public void startsAerServAndTellsAdaptersAtOnce() {
        // Any one enabled ad format is enough to start the SDK; here it is banners.
        metaData.putBoolean("fgl.aerserv.banner_enable", true);
        common.initializeSdk();
        assertEquals("1000741", aerServ.getString("app_id", null));
        // The default true makes this pass only if false was stored: consent is still NOT_ASKED,
        // which goes to AerServ as no consent.
        assertFalse(aerServ.getBoolean("gdpr_consent", true));
        assertTrue(common.isConfigured());
        assertEquals(1, adaptersTold);
    }

    @Test
    public void delayedStartTellsAdaptersAfterElevenSeconds() {
        metaData.putBoolean("fgl.aerserv.rewarded_enable", true);
        // With the delay flag the listener is called 11000 ms after the start: not at 10999 ms,
        // and once after one more millisecond.
        metaData.putBoolean("enhance.aerserv.delay_sdk_init", true);
        common.initializeSdk();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10999));
        assertEquals(0, adaptersTold);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, adaptersTold);
    }

    @Test
    public void nothingStartsWithAllFlagsOff() {
        // The app id alone starts nothing: with no format enabled, no id is stored, the adapter is
        // not configured and the listener is not called.
        common.initializeSdk();
        assertFalse(aerServ.contains("app_id"));
        assertFalse(common.isConfigured());
        assertEquals(0, adaptersTold);
    }

    @Test
    public void consentReachesAerServOnlyOnceStarted() {
        // Before the start, status changes are kept, but nothing reaches the preferences.
        common.setDataConsent(DataConsent.Status.OPTED_OUT, DataConsent.Type.API);
        common.setDataConsent(DataConsent.Status.OPTED_IN, DataConsent.Type.API);
        assertFalse(aerServ.contains("gdpr_consent"));

        metaData.putBoolean("fgl.aerserv.interstitials_enable", true);
        common.initializeSdk();
        // The start sends the last status held, OPTED_IN, so the flag is true.
        assertTrue(aerServ.getBoolean("gdpr_consent", false));
        common.setDataConsent(DataConsent.Status.NOT_ASKED, DataConsent.Type.API);
        // After the start every change is sent, and NOT_ASKED is written as false. Each default is
        // the opposite of the expected value, so a missing key would fail.
        assertFalse(aerServ.getBoolean("gdpr_consent", true));
        common.setDataConsent(DataConsent.Status.OPTED_IN, DataConsent.Type.API);
        assertTrue(aerServ.getBoolean("gdpr_consent", false));
    }
}
