/*
 * Stand-in for the AerServ ad SDK, which no registry serves: just what the adapter calls.
 */
package com.aerserv.sdk;

public enum AerServEvent {
    PRELOAD_READY,
    AD_FAILED,
    AD_IMPRESSION,
    AD_CLICKED,
    AD_COMPLETED,
    AD_DISMISSED
}
