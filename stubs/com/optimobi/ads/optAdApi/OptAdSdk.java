// Stand-in for the Optimobi ad mediation SDK (not served here): its start. There is no ad network
// to reach, so the start reports ready on the main looper at once.
package com.optimobi.ads.optAdApi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OptAdSdk {
    private OptAdSdk() {
    }

    public static void init(Context context, Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(onReady);
    }
}
