/*
 * Holds the consent state that every adapter shares and leaves the SDK-specific work to subclasses
 * through abstract hooks. The host calls initializeSdk and setDataConsent, and the base turns them
 * into calls of initializeSdkImpl and onDataConsentStatusChange. Meta-data reads go to Enhance, so
 * they need the foreground activity set first. Log lines are tagged with getSdkName().
 */
package com.sysafen.enhance.sdks.implementation;

import android.util.Log;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;

/**
 * Base of every SDK adapter: start-up, meta-data, logging and data consent.
 */
public abstract class CommonSdk {

    /**
     * Starts at NOT_ASKED, so a first setDataConsent with NOT_ASKED notifies no one.
     */
    private DataConsent.Status m_dataConsentStatus = DataConsent.Status.NOT_ASKED;
    private DataConsent.Type m_dataConsentGivenType;

    /**
     * Called by the host to start the SDK.
     */
    public void initializeSdk() {
        // Nothing guards against a second call: each call runs initializeSdkImpl again.
        initializeSdkImpl();
    }

    protected abstract void initializeSdkImpl();

    public static String getStringMetadata(String key) {
        return Enhance.getStringMetadata(key);
    }

    public static boolean getBooleanMetadata(String key) {
        return Enhance.getBooleanMetadata(key);
    }

    protected void logDebug(String message) {
        Log.d(getSdkName(), message);
    }

    protected void logError(String message, Throwable throwable) {
        Log.e(getSdkName(), message, throwable);
    }

    /**
     * Called by the host when the user gives or changes consent. The SDK hears of it only when
     * the status changes.
     */
    public void setDataConsent(DataConsent.Status status, DataConsent.Type givenType) {
        DataConsent.Status oldStatus = m_dataConsentStatus;
        // Both fields change before the hook runs, so onDataConsentStatusChange already sees the
        // new status and type. The given type is replaced even when the status stays the same.
        // Example: OPTED_OUT then OPTED_IN calls the hook once, with (OPTED_OUT, OPTED_IN); a
        // second OPTED_IN only updates the type.
        m_dataConsentStatus = status;
        m_dataConsentGivenType = givenType;
        if (oldStatus != status) {
            onDataConsentStatusChange(oldStatus, status);
        }
    }

    public boolean isDataConsentOptedIn() {
        // NOT_ASKED counts as not opted in, the same as OPTED_OUT.
        return m_dataConsentStatus == DataConsent.Status.OPTED_IN;
    }

    public DataConsent.Type getDataConsentGivenType() {
        return m_dataConsentGivenType;
    }

    public abstract boolean requiresDataConsent();

    public abstract boolean autoConfirmDataConsentOptIn();

    public abstract DataConsent.Type getRecommendedDataConsentType();

    protected abstract void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus);

    public abstract boolean isConfigured();

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();
}
