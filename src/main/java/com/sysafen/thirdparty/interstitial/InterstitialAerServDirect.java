/*
 * Connects AerServ preloaded interstitials to the InterstitialAdSdk callbacks. The constructor
 * registers a listener with the shared CommonAerServDirect instance. When that instance reports
 * AerServ ready, m_isInitialized is set and the first preload starts. fetchAd builds an
 * AerServConfig with preload and an event listener, and events from that listener set two flags:
 * m_isInterstitialReady for a loaded ad and m_isStateKnown for no load in flight.
 * showInterstitialAd uses up the ready ad, and completion or dismissal starts the next preload, as
 * does a network reconnect while idle.
 */
package com.sysafen.thirdparty.interstitial;

import co.enhance.core.DataConsent;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonAerServDirect;

import java.util.List;

public class InterstitialAerServDirect extends InterstitialAdSdk {
    /**
     * The placement id is read once at construction and passed to every AerServConfig.
     */
    private String plc;
    private AerServInterstitial m_interstitialAd;
    private AerServConfig config;
    /**
     * True from PRELOAD_READY until the ad is shown or AD_FAILED arrives.
     */
    private boolean m_isInterstitialReady;
    /**
     * Starts true so the first fetchAd can load; false while a preload is in flight, and set back
     * to true by PRELOAD_READY or AD_FAILED.
     */
    private boolean m_isStateKnown = true;
    /**
     * Reported by isConfigured, but loading is gated by m_isInitialized rather than this flag.
     */
    private boolean m_isConfigured;
    private boolean m_isInitialized;

    public InterstitialAerServDirect() {
        // The listener is registered with the shared instance here, so AerServ's init notice can
        // start loading.
        plc = "" + getStringMetadata("fgl.aerserv.interstitial_plc");
        getCommonInstance().setInterstitialSdkListener(sdkListener);
    }

    @Override
    protected void initializeSdkImpl() {
        boolean interstitialsOn = getBooleanMetadata("fgl.aerserv.interstitials_enable");
        // The shared instance must have run its own initializeSdkImpl first; otherwise
        // isConfigured is false and this adapter stays unconfigured.
        if (interstitialsOn && getCommonInstance()  != null && getCommonInstance().isConfigured() && plc != null) {
            try{
                logDebug("configured");
                m_isConfigured = true;
            }
            catch (Exception ex) {
                logDebug("exception configuring AerServ: " + ex.toString());
                ex.printStackTrace();
            }
            catch (Error er) {
                logDebug("error configuring AerServ: " + er.toString());
                er.printStackTrace();
            }
        }
        else {
            logDebug("interstitials not configured");
        }
    }

    @Override
    public boolean requiresDataConsent() {
        return getCommonInstance().requiresDataConsent();
    }

    @Override
    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {

    }

    @Override
    public boolean autoConfirmDataConsentOptIn() {
        return getCommonInstance().autoConfirmDataConsentOptIn();
    }

    @Override
    public DataConsent.Type getDataConsentGivenType() {
        return getCommonInstance().getDataConsentGivenType();
    }

    @Override
    public DataConsent.Type getRecommendedDataConsentType() {
        return getCommonInstance().getRecommendedDataConsentType();
    }

    /**
     * The three guards refuse a load when not initialized, already loaded or still loading; each
     * only logs, so this method starts at most one preload at a time.
     */
    private void fetchAd() {
        if(m_isInitialized) {
            if (!m_isInterstitialReady) {
                if (m_isStateKnown) {
                    // Cleared before the interstitial is created, so a second call during the
                    // preload is refused.
                    m_isStateKnown = false;
                    onInterstitialLoading();
                    // With preload on, readiness comes as a PRELOAD_READY event instead of from
                    // the constructor.
                    config = new AerServConfig(Enhance.getForegroundActivity(), plc)
                            .setPreload(true)
                            .setEventListener(new AerServEventListener() {
                                @Override
                                public void onAerServEvent(AerServEvent aerServEvent, List<Object> list) {

                                    logDebug("AerServ event: " + aerServEvent.toString());

                                    if (aerServEvent == AerServEvent.PRELOAD_READY) {
                                        m_isInterstitialReady = true;
                                        m_isStateKnown = true;
                                        onInterstitialReady();
                                    } else if (aerServEvent == AerServEvent.AD_CLICKED) {
                                        onInterstitialClicked();
                                    } else if (aerServEvent == AerServEvent.AD_IMPRESSION) {
                                        onInterstitialShowing();
                                    } else if (aerServEvent == AerServEvent.AD_FAILED) {
                                        m_isInterstitialReady = false;
                                        m_isStateKnown = true;
                                        onInterstitialUnavailable();
                                    } else if (aerServEvent == AerServEvent.AD_COMPLETED || aerServEvent == AerServEvent.AD_DISMISSED) {
                                        onInterstitialCompleted();
                                        fetchAd();
                                    }
                                }
                            });

                    m_interstitialAd = new AerServInterstitial(config);
                } else {
                    logDebug("[Interstitial] Can't load ad. Reason: Ad was aready requested to load and not finish yet.");
                }
            } else {
                logDebug("[Interstitial] Can't load ad. Reason: Ad is already loaded.");
            }
        }
        else {
            logDebug("[Interstitial] Can't load ad. Reason: Adapter is not initialized yet.");
        }
    }

    @Override
    public boolean showInterstitialAd() {
        return showInterstitialAd(null);
    }

    @Override
    public boolean showInterstitialAd(String placement) {
        boolean result = false;

        if(m_isInitialized) {
            try {
                if (m_isInterstitialReady) {
                    logDebug("show");
                    // Readiness is cleared before show(), so a second show request while this ad
                    // is up takes the not-ready path.
                    m_isInterstitialReady = false;
                    onInterstitialUnavailable();
                    m_interstitialAd.show();
                    result = true;
                } else {
                    logDebug("no ad is currently ready");
                    onInterstitialFailedToShow();
                    // This fetch does nothing if a load is still pending, because m_isStateKnown
                    // is then false.
                    fetchAd();
                }
            } catch (Exception ex) {
                logError("exception showing AerServ ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            } catch (Error er) {
                logError("error showing AerServ ad: " + er.toString(), er);
                onInterstitialFailedToShow();
            }
        }
        else {
            logDebug("not configured");
            onInterstitialFailedToShow();
        }

        return result;
    }

    @Override
    public void forceHide() {
    }

    @Override
    public void networkIsConnected() {
        // Retries only when idle with nothing loaded, e.g. after AD_FAILED set m_isStateKnown true
        // and readiness false; a load in flight is left alone.
        if(m_isInitialized && m_isStateKnown && !m_isInterstitialReady) {
            logDebug("[Interstitial] networkIsConnected");
            fetchAd();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private CommonAerServDirect.SdkListener sdkListener = new CommonAerServDirect.SdkListener() {
        @Override
        public void onSdkInitialized() {
            logDebug("[Interstitial] onSdkInitialized");
            // Set before fetching, since fetchAd refuses to load until this flag is true.
            m_isInitialized = true;
            fetchAd();
        }
    };

    /**
     * Returns null if no CommonAerServDirect has been constructed yet.
     */
    protected CommonAerServDirect getCommonInstance()
    {
        return CommonAerServDirect.getInstance();
    }

    @Override
    public boolean isConfigured() {
        return m_isConfigured;
    }

    @Override
    public String getSdkName() {
        return CommonAerServDirect.SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return CommonAerServDirect.SDK_VERSION;
    }

    @Override
    public String getSdkId() {
        return CommonAerServDirect.SDK_ID;
    }
}
