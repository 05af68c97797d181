/*
 * Holds the AerServ setup shared by the interstitial, rewarded and overlay adapters. The
 * constructor stores the first instance built as the static instance that getInstance returns.
 * initializeSdkImpl starts AerServ only if metadata enables at least one ad type, and passes it
 * the current consent state. After that it marks itself configured and tells each registered
 * SdkListener, either at once or 11 seconds later on the main thread when delay metadata is set. A
 * listener set after that notice fires gets no callback. Consent changes reach AerServ only once
 * the SDK is configured.
 */
package com.sysafen.thirdparty.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import co.enhance.core.DataConsent;

import com.aerserv.sdk.AerServSdk;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;

public class CommonAerServDirect extends CommonSdk {

    public interface SdkListener
    {
        void onSdkInitialized();
    }

    public static final String SDK_ID = "aerserv_direct";
    public static final String SDK_NAME = "AerServ";
    public static final String SDK_VERSION = "3.1.3";
    // Delay in milliseconds before listeners are told the SDK is initialized
    private final long SDK_INIT_DELAY = 11000;
    /**
     * Set only after AerServSdk.init and the first consent call both return; stays false when
     * every ad type is disabled or init throws first.
     */
    private boolean m_configured;
    private SdkListener interstitialSdkListener;
    private SdkListener rewardedSdkListener;
    private SdkListener overlaySdkListener;

    /**
     * Later constructions leave this unchanged, so it always refers to the first
     * CommonAerServDirect built.
     */
    private static CommonAerServDirect m_instance = null;

    public CommonAerServDirect() {
        if (m_instance == null)
        {
            setCommonInstance(this);
        }
    }

    protected void setCommonInstance(CommonAerServDirect instance)
    {
        m_instance = instance;
    }

    @Override
    protected void initializeSdkImpl() {
        try {
            String appId = Enhance.getStringMetadata("enhance.aerserv.app_id");

            // One AerServ init serves all ad types, so a single enabled flag is enough, e.g. only
            // rewarded.
            if (InterstitialAdSdk.getBooleanMetadata("fgl.aerserv.interstitials_enable")
                    || OverlayAdSdk.getBooleanMetadata("fgl.aerserv.banner_enable")
                    || RewardedAdSdk.getBooleanMetadata("fgl.aerserv.rewarded_enable"))
            {
               logDebug("initialize SDK");

               Activity activity = Enhance.getForegroundActivity();
               AerServSdk.init(activity, appId);
               // The consent state is set right after init; later changes arrive through
               // onDataConsentStatusChange, which checks m_configured first.
               AerServSdk.setGdprConsentFlag(activity, isDataConsentOptedIn());
               m_configured = true;

                boolean delaySdkInit = Enhance.getBooleanMetadata("enhance.aerserv.delay_sdk_init");

               // With the delay on, listeners are told 11000 ms later on the main looper whatever
               // thread this runs on; without it they are told at once on the calling thread.
               if (delaySdkInit) {
                   Handler handler = new Handler(Looper.getMainLooper());
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           onSdkInitialized();
                       }
                   }, SDK_INIT_DELAY);
               }
               else {
                   onSdkInitialized();
               }
            }
            else {
                logDebug("not configured");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        catch (Error er) {
            er.printStackTrace();
        }
    }

    /**
     * Each slot holds at most one listener, and an empty slot is skipped.
     */
    private void onSdkInitialized() {
        if (interstitialSdkListener != null) interstitialSdkListener.onSdkInitialized();
        if (rewardedSdkListener != null) rewardedSdkListener.onSdkInitialized();
        if (overlaySdkListener != null) overlaySdkListener.onSdkInitialized();
    }

    @Override
    public boolean requiresDataConsent() {
        return true;
    }

    @Override
    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
        // Before configuration AerServ has not been initialized; the first flag is set in
        // initializeSdkImpl instead.
        if(m_configured) {
            try {
                // Only OPTED_IN maps to true; every other status sends false.
                AerServSdk.setGdprConsentFlag(Enhance.getForegroundActivity(), newConsentStatus == DataConsent.Status.OPTED_IN);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            catch (Error er) {
                er.printStackTrace();
            }
        }
    }

    @Override
    public boolean autoConfirmDataConsentOptIn() {
        return true;
    }

    @Override
    public DataConsent.Type getRecommendedDataConsentType() {
        return DataConsent.Type.API;
    }

    @Override
    public boolean isConfigured() {
        return m_configured;
    }

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    /**
     * Each setter replaces whatever listener was in that slot before.
     */
    public void setInterstitialSdkListener(SdkListener intSdkListener) {
        interstitialSdkListener = intSdkListener;
    }

    public void setRewardedSdkListener(SdkListener rewSdkListener) {
        rewardedSdkListener = rewSdkListener;
    }

    public void setOverlaySdkListener(SdkListener overlaySdkListener) {
        this.overlaySdkListener = overlaySdkListener;
    }
    /**
     * Returns null until some instance has been constructed.
     */
    public static CommonAerServDirect getInstance()
    {
        return m_instance;
    }
}
