/*
 * Passes the banner ad type label and the given ad id to the shared base listener, and adds
 * nothing else.
 */
package app.tasks;

import app.listeners.AdListenerBase;

public final class BannerAllLoadListener extends AdListenerBase {

    public BannerAllLoadListener(String adType, String adId) {
        super(adType, adId);
    }
}
