/*
 * Load listener with no overrides; it only passes the type label and ad id to AdListenerBase.
 */
package app.tasks;

import listeners.AdListenerBase;

public final class TradplusNativeLoadListener extends AdListenerBase {
    public TradplusNativeLoadListener(String str, String str2) {
        super(str, str2);
    }
}
