/*
 * Follows the AerServ interstitial adapter through load, show, click, dismissal and failure,
 * recording in order every Event its listener gets. The placement meta-data is set before each
 * adapter is built, and the shared adapter normally starts before the interstitial one. The main
 * looper is idled by hand to let a posted load finish, so each event list shows what happens
 * before and after a load completes.
 */
package com.sysafen.thirdparty.interstitial;

import static com.sysafen.enhance.sdks.implementation.InterstitialAdSdk.Event.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonAerServDirect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAerServDirectTest {
    /**
     * This Bundle is installed as the app's meta-data in setUp, so the placement put by build is
     * visible to the adapter.
     */
    private final Bundle metaData = new Bundle();
    private final List<InterstitialAdSdk.Event> events = new ArrayList<>();
    private CommonAerServDirect common;
    private InterstitialAerServDirect interstitial;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        metaData.putBoolean("fgl.aerserv.interstitials_enable", true);
        metaData.putString("enhance.aerserv.app_id", "1000741");
        activity.getApplicationInfo().metaData = metaData;
        Enhance.setForegroundActivity(activity);
        // The instance initializer registers the new object as the shared instance as soon as it
        // is built.
        common = new CommonAerServDirect() {{ setCommonInstance(this); }};
    }

    private void build(String placement) {
        // A null placement is stored as null, and every load then fails.
        metaData.putString("fgl.aerserv.interstitial_plc", placement);
        interstitial = new InterstitialAerServDirect();
        interstitial.setListener((sdk, event) -> events.add(event));
    }

    private void start(String placement) {
        build(placement);
        common.initializeSdk();
        interstitial.initializeSdk();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preloadsOneAdAtATime() {
        // Start-up begins a load (LOADING). A show before that load ends fails with FAILED_TO_SHOW
        // and starts no second load, and idling then ends the first load with READY.
        start("1024876");
        assertTrue(interstitial.isConfigured());
        interstitial.showInterstitialAd();
        idle();
        assertEquals(asList(LOADING, FAILED_TO_SHOW, READY), events);
    }

    @Test
    public void showsReadyAdThenLoadsTheNext() {
        start("1024876");
        idle();
        events.clear();
        // Showing the preloaded ad returns true. UNAVAILABLE comes before SHOWING: once the ready
        // ad is taken, none is ready until the next load.
        assertTrue(interstitial.showInterstitialAd("menu"));
        assertEquals(asList(UNAVAILABLE, SHOWING), events);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        events.clear();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle();
        assertEquals(asList(CLICKED, COMPLETED, LOADING, READY), events);
    }

    @Test
    public void failsToShowBeforeTheSharedSdkStarted() {
        build("1024876");
        interstitial.initializeSdk();
        // Without the shared adapter started, showing returns false and reports FAILED_TO_SHOW,
        // and a network connection starts no load.
        assertFalse(interstitial.showInterstitialAd());
        interstitial.networkIsConnected();
        idle();
        assertEquals(asList(FAILED_TO_SHOW), events);
    }

    @Test
    public void failedLoadIsRetriedOnShowAndWhenNetworkConnects() {
        start(null);
        idle();
        // Trace: start gives LOADING, and the idle ends it with UNAVAILABLE. The failed show
        // reports FAILED_TO_SHOW and retries with LOADING, which the next idle ends with
        // UNAVAILABLE. The first network connection retries with LOADING. The second adds nothing
        // while that load is still running.
        assertFalse(interstitial.showInterstitialAd());
        idle();
        interstitial.networkIsConnected();
        interstitial.networkIsConnected();
        assertEquals(asList(LOADING, UNAVAILABLE, FAILED_TO_SHOW, LOADING, UNAVAILABLE, LOADING), events);
    }

    @Test
    public void answersDataConsentFromTheSharedInstance() {
        build("1024876");
        // Consent is set only on the shared instance, yet the interstitial reports API as the
        // given type, so its consent answers come from the shared instance.
        common.setDataConsent(DataConsent.Status.OPTED_IN, DataConsent.Type.API);
        assertTrue(interstitial.requiresDataConsent());
        assertTrue(interstitial.autoConfirmDataConsentOptIn());
        assertEquals(DataConsent.Type.API, interstitial.getRecommendedDataConsentType());
        assertEquals(DataConsent.Type.API, interstitial.getDataConsentGivenType());
    }
}
