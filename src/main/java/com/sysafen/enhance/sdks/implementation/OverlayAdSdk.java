package com.sysafen.enhance.sdks.implementation;

/**
 * Base of the overlay ad adapters.
 */
public abstract class OverlayAdSdk extends CommonSdk {
}
