/*
 * Stand-in for the AerServ ad SDK, which no registry serves: just what the adapter calls.
 */
package com.aerserv.sdk;

import java.util.List;

public interface AerServEventListener {
    void onAerServEvent(AerServEvent event, List<Object> args);
}
