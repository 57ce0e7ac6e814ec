// Stand-in for the Optimobi ad mediation SDK (not served here): its helper that gives a caught
// throwable as text for a log line or a crash report key.
package com.optimobi.ads.admanager.log;

import android.util.Log;

public final class ThrowableLogHelper {
    private ThrowableLogHelper() {
    }

    /** The throwable with its stack trace, as one string. */
    public static String exception(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
