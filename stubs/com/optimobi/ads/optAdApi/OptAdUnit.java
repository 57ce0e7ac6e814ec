// Stand-in for the Optimobi ad mediation SDK (not served here): one ad placement. Ad services are
// not rebuilt: every load ends in the SDK's no-fill callback and every show in its show-failed
// callback, posted to the main looper as the SDK would; no ad is ever ready.
package com.optimobi.ads.optAdApi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.optimobi.ads.optAdApi.bean.OptAdError;
import com.optimobi.ads.optAdApi.bean.OptAdErrorEnum;
import com.optimobi.ads.optAdApi.bean.OptAdInfo;
import com.optimobi.ads.optAdApi.bean.OptAdSceneType;
import com.optimobi.ads.optAdApi.bean.OptStatus;
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener;
import com.optimobi.ads.optAdApi.listener.OptAdShowListener;

public class OptAdUnit {
    public final String placementId;
    private volatile boolean loadEnded;

    public OptAdUnit(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(boolean autoReload, OptAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loadEnded = true;
            OptAdErrorEnum noAd = OptAdErrorEnum.ERROR_LOAD_WF_NO_AD;
            if (listener != null) {
                listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null, new OptAdError(noAd.code, 0, noAd.msg));
            }
        });
    }

    /** The ready ad's info, or null when none is ready. */
    public OptAdInfo isReady() {
        return null;
    }

    public boolean isLoadComplete() {
        return loadEnded;
    }

    /** Marks that the app reached a scene where this placement could show. */
    public void shouldShow(String scene) {
    }

    public void show(Activity activity, String scene, OptAdSceneType sceneType, OptAdShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            OptAdErrorEnum error = OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL;
            listener.onAdShowFailed(new OptAdError(error.code, 0, error.msg));
        });
    }

    /** Renders a ready native ad into the container with the layout; null when none is ready. */
    public View showNative(ViewGroup container, int layoutId, String scene, OptAdSceneType sceneType,
            OptAdShowListener listener) {
        return null;
    }
}
