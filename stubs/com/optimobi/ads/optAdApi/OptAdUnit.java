// Stand-in for the Optimobi ad mediation SDK (not served here): one ad placement. Ad services are
// not rebuilt: a load fills the placement with a plain ad, on the main looper as the SDK answers;
// a native or banner ad is a solid box marked "Ad", and a full-screen ad's show runs its show,
// paid, reward (for a reward scene) and close callbacks. Placements with one id share their ad.
// A load ends in the SDK's no-fill callback only when a test has called setNoFill(true).
package com.optimobi.ads.optAdApi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.optimobi.ads.optAdApi.bean.OptAdError;
import com.optimobi.ads.optAdApi.bean.OptAdErrorEnum;
import com.optimobi.ads.optAdApi.bean.OptAdInfo;
import com.optimobi.ads.optAdApi.bean.OptAdSceneType;
import com.optimobi.ads.optAdApi.bean.OptStatus;
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener;
import com.optimobi.ads.optAdApi.listener.OptAdShowListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OptAdUnit {
    /** The stand-in's one network and the eCPM of its plain ads. */
    public static final int PLATFORM_ID = 0;
    public static final double ECPM = 1.0;

    private static final Map<String, OptAdInfo> READY = new HashMap<>();
    private static final Set<String> AUTO_RELOAD = new HashSet<>();
    private static volatile boolean noFill;

    public final String placementId;
    private volatile boolean loadEnded;

    public OptAdUnit(String placementId) {
        this.placementId = placementId;
    }

    /** For tests: with true, every later load ends without an ad. */
    public static void setNoFill(boolean value) {
        noFill = value;
        if (value) {
            synchronized (READY) {
                READY.clear();
            }
        }
    }

    public void loadAd(boolean autoReload, OptAdLoadListener listener) {
        if (autoReload) {
            synchronized (READY) {
                AUTO_RELOAD.add(placementId);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            loadEnded = true;
            if (noFill) {
                OptAdErrorEnum noAd = OptAdErrorEnum.ERROR_LOAD_WF_NO_AD;
                if (listener != null) {
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null, new OptAdError(noAd.code, 0, noAd.msg));
                }
                return;
            }
            OptAdInfo info;
            synchronized (READY) {
                info = READY.get(placementId);
                if (info == null) {
                    info = new OptAdInfo(PLATFORM_ID, ECPM);
                    READY.put(placementId, info);
                }
            }
            if (listener != null) {
                listener.onAdLoadEnd(OptStatus.STATUS_SUCCESS, info, null);
            }
        });
    }

    /** The ready ad's info, or null when none is ready. */
    public OptAdInfo isReady() {
        synchronized (READY) {
            return READY.get(placementId);
        }
    }

    public boolean isLoadComplete() {
        return loadEnded;
    }

    /** Marks that the app reached a scene where this placement could show. */
    public void shouldShow(String scene) {
    }

    /** Takes the ready ad out of the placement; a placement loaded with autoReload loads the next. */
    private OptAdInfo take() {
        OptAdInfo info;
        boolean reload;
        synchronized (READY) {
            info = READY.remove(placementId);
            reload = AUTO_RELOAD.contains(placementId);
        }
        if (info != null && reload) {
            loadAd(false, null);
        }
        return info;
    }

    public void show(Activity activity, String scene, OptAdSceneType sceneType, OptAdShowListener listener) {
        OptAdInfo info = take();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null) {
                OptAdErrorEnum error = OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL;
                listener.onAdShowFailed(new OptAdError(error.code, 0, error.msg));
                return;
            }
            listener.onAdShow(info);
            listener.onAdPaid(info.getEcpm(), info.getPlatformId());
            if (sceneType == OptAdSceneType.REWARD) {
                listener.onAdReward(info);
            }
            listener.onAdClose(info);
        });
    }

    /** Renders a ready native ad into the container; null when none is ready. */
    public View showNative(ViewGroup container, int layoutId, String scene, OptAdSceneType sceneType,
            OptAdShowListener listener) {
        OptAdInfo info = take();
        if (info == null) {
            return null;
        }
        TextView ad = new TextView(container.getContext());
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
        ad.setMinHeight((int) (120 * container.getResources().getDisplayMetrics().density));
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow(info);
        listener.onAdPaid(info.getEcpm(), info.getPlatformId());
        return ad;
    }
}
