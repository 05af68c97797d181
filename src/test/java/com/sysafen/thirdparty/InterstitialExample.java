/*
 * Runs one AerServ interstitial through its whole life as a host app would, printing events for a
 * person to watch rather than asserting anything. First the meta-data and the foreground activity
 * are set. Consent goes to the shared adapter before it starts, and the shared adapter starts
 * before the interstitial one. The looper is then idled so that the first load finishes before the
 * show.
 */
package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.common.CommonAerServDirect;
import com.sysafen.thirdparty.interstitial.InterstitialAerServDirect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host app: loads, shows, taps and closes one AerServ interstitial, printing each event.
 * Run with: mvn test -Dtest=InterstitialExample
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        // These three keys (interstitials enabled, the app id and the placement) are what the
        // adapters read here. With a null placement every load fails and the ad is never ready.
        metaData.putBoolean("fgl.aerserv.interstitials_enable", true);
        metaData.putString("enhance.aerserv.app_id", "1000741");
        metaData.putString("fgl.aerserv.interstitial_plc", "1024876");
        activity.getApplicationInfo().metaData = metaData;
        // This must come before both initializeSdk calls, because every meta-data read goes
        // through the foreground activity.
        Enhance.setForegroundActivity(activity);

        CommonAerServDirect common = new CommonAerServDirect();
        InterstitialAerServDirect interstitial = new InterstitialAerServDirect();
        interstitial.setListener((sdk, event) -> System.out.println("Interstitial event: " + event));
        // Consent set before the start is held, and it reaches AerServ when the shared adapter
        // starts.
        common.setDataConsent(DataConsent.Status.OPTED_IN, DataConsent.Type.API);
        common.initializeSdk();
        // The interstitial shows nothing until the shared adapter has started.
        interstitial.initializeSdk();
        shadowOf(Looper.getMainLooper()).idle();

        // Expected to print true, after LOADING and READY from start-up and UNAVAILABLE and
        // SHOWING from the show.
        System.out.println("showInterstitialAd() returned " + interstitial.showInterstitialAd());
        Dialog ad = ShadowDialog.getLatestDialog();
        System.out.println("Tapping the ad");
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        System.out.println("Closing the ad");
        ad.dismiss();
        // Dismissing reports COMPLETED and starts the next load (LOADING); this idle lets that
        // load end with READY.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
