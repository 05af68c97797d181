/*
 * Turns an adapter's ad callbacks into Event values for the one listener the host registers.
 * Subclasses call the protected on... methods, each of which reports its matching Event.
 * Subclasses also implement showing, forced hiding and the reaction to a network connection.
 */
package com.sysafen.enhance.sdks.implementation;

/**
 * Base of the interstitial adapters. Each event the adapter reports reaches the host's listener.
 */
public abstract class InterstitialAdSdk extends CommonSdk {

    public enum Event
    {
        LOADING,
        READY,
        UNAVAILABLE,
        SHOWING,
        CLICKED,
        COMPLETED,
        FAILED_TO_SHOW
    }

    public interface Listener
    {
        void onInterstitialEvent(InterstitialAdSdk sdk, Event event);
    }

    /**
     * Only one listener is held; setListener replaces the previous one.
     */
    private Listener m_listener;

    public void setListener(Listener listener) {
        m_listener = listener;
    }

    private void report(Event event) {
        // Events reported before a listener is set are dropped, not queued. The adapter passes
        // itself, so one listener can tell several adapters apart.
        if (m_listener != null) m_listener.onInterstitialEvent(this, event);
    }

    public abstract boolean showInterstitialAd();

    public abstract boolean showInterstitialAd(String placement);

    public abstract void forceHide();

    public abstract void networkIsConnected();

    protected void onInterstitialLoading() { report(Event.LOADING); }

    protected void onInterstitialReady() { report(Event.READY); }

    protected void onInterstitialUnavailable() { report(Event.UNAVAILABLE); }

    protected void onInterstitialShowing() { report(Event.SHOWING); }

    protected void onInterstitialClicked() { report(Event.CLICKED); }

    protected void onInterstitialCompleted() { report(Event.COMPLETED); }

    protected void onInterstitialFailedToShow() { report(Event.FAILED_TO_SHOW); }
}
