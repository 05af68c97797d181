/*
 * Declares the three consent states and the single consent type that the adapters pass around.
 */
package co.enhance.core;

/**
 * Data consent as the framework tracks it for each SDK.
 */
public class DataConsent {

    public enum Status
    {
        NOT_ASKED,
        OPTED_IN,
        OPTED_OUT
    }

    public enum Type
    {
        API
    }
}
