/*
 * Wraps an AdMob banner for the c_2 base. t() fixes the unit id, reads the banner style flags from
 * params and posts an AdmobBannerLoadTask. That task builds the AdView, stores it here and wires
 * its listeners; w() later places the view into a container. shown and impressionPending let an
 * impression that arrives before w() be reported once the banner is placed. adSourceId and
 * lastPrice feed the callbacks and the paid listener.
 */
package ads.admob2;

import app.dispatch2.AdUtils;
import app.params.AdLoadParams;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.gson.internal.d_2;
import com.optimobi.ads.optActualAd.impl.c_2;
import com.optimobi.ads.optActualAd.impl.k_2;
import com.optimobi.ads.optUtils.AdmobEcpmUtil;

import java.util.HashMap;
import java.util.Objects;

public final class AdmobBannerAd extends c_2<AdView> {
    public AdView adView;
    /**
     * Copied from the load task's style; 1002 gives a 300 by 250 layout in w() and
     * MEDIUM_RECTANGLE in the task.
     */
    public int bannerStyle;
    public String adUnitId;
    /**
     * Used by t() to post the load task. It is not assigned in this class, so it must be non-null
     * before t() runs.
     */
    public Handler handler;
    public String adSourceId;
    /**
     * Set to false by each load task run and to true by w(); onAdImpression reads it.
     */
    public boolean shown;
    /**
     * Set when an impression arrives while shown is false; w() clears it and sends the impression
     * call at that point.
     */
    public boolean impressionPending;
    public double lastPrice;

    public AdmobBannerAd(k_2 listener) {
        super(listener);
    }

    /**
     * Uses the same rule as AdmobAppOpenAd.reportPrice: a(cpm) is called only for a cpm above
     * 1e-12 that beats the cached eCPM, or minCpm when none is cached. i() always follows.
     */
    public static void reportPrice(AdmobBannerAd ad, double cpm, double minCpm) {
        boolean isCpmHigherThanThreshold;
        double cacheEcpm;
        isCpmHigherThanThreshold = cpm > 1e-12;
        if (isCpmHigherThanThreshold) {
            String key = ad.adUnitId + "_" + String.valueOf(4);
            cacheEcpm = AdmobEcpmUtil.getInstance().getEcpm(key);
            if (cacheEcpm > 1e-12) {
                if (cpm > cacheEcpm) {
                    ad.a(cpm);
                }
            } else if (cpm > minCpm) {
                ad.a(cpm);
            }
        }
        ad.i();
    }

    /**
     * Truncates widthPixels / density: 1080 pixels at density 2.75 gives 392 dp. Falls back to the
     * resource metrics when there is no WindowManager.
     */
    public static int screenWidthDp(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        float density = metrics.density;
        return (int) (metrics.widthPixels / density);
    }

    @Override
    public final void r() {
        // Destroys the view and clears shown only when a view exists; impressionPending is left
        // unchanged.
        AdView view = this.adView;
        if (view != null) {
            view.destroy();
            this.adView = null;
            this.shown = false;
        }
    }

    @Override
    public final void t(int style, String unitId, @NonNull HashMap params) {

        // When d_2.s(b) holds, the fixed unit id below replaces unitId.
        if (d_2.s(b)) {
            this.adUnitId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            this.adUnitId = unitId;
        }

        // At most one flag is true, depending on the style value; an absent key leaves all three
        // false. The first flag is passed to the task as its adaptive argument.
        boolean size = Objects.equals(params.get("arg_ad_banner_style"), Integer.valueOf(40101));
        boolean isInlineBanner = Objects.equals(params.get("arg_ad_banner_style"), Integer.valueOf(40102));
        boolean isCollapsibleBanner = Objects.equals(params.get("arg_ad_banner_style"), Integer.valueOf(40103));

        handler.post(new AdmobBannerLoadTask(this, isInlineBanner, isCollapsibleBanner, style, size, params));
    }

    /**
     * Left empty; this override ignores its arguments.
     */
    @Override
    public final void u(String unitId, int style, AdLoadParams loadParams, @NonNull HashMap params) {
    }

    @Override
    public final boolean w(ViewGroup view) {
        StringBuilder k;
        k = new StringBuilder("[Admob] [Banner] 开始调用show，adId：");
        AdUtils.appendAndLog(k, this.adUnitId, "third");
        // Set before the null check, so a later impression is reported directly even when this
        // call returns false.
        shown = true;
        AdView adView = this.adView;
        boolean isLoaded = adView != null;
        if (isLoaded) {

            try {

                if (adView.getResponseInfo() != null) {
                    AdapterResponseInfo adSourceInfo = this.adView.getResponseInfo().getLoadedAdapterResponseInfo();
                    if (adSourceInfo != null) {
                        this.adSourceId = adSourceInfo.getAdSourceId();
                        adSourceInfo.getAdSourceInstanceId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Empties the container so that the banner is its only child.
            view.removeAllViews();
            if (this.bannerStyle == 1002) {
                // Style 1002 is added with explicit sizes from d_2.i(300) and d_2.i(250); other
                // styles use addView's default layout params.
                int dpWidth = d_2.i(300.0F);
                int dpHeight = d_2.i(250.0F);
                view.addView(this.adView, dpWidth, dpHeight);
            } else {
                AdView adView2 = this.adView;
                view.addView(adView2);
            }

            k = new StringBuilder("[Admob] [Banner] 开始show，直接回调show成功，adId：");
            AdUtils.appendAndLog(k, this.adUnitId, "third");
            // An impression that arrived before this call is reported here exactly once, using the
            // same typed or untyped choice as onAdImpression.
            if (this.impressionPending) {
                this.impressionPending = false;
                int sourceIdType = AdHelper.sourceIdToType(this.adSourceId);
                if (sourceIdType > -1) {
                    n(sourceIdType);
                } else {
                    m();
                }
            }

            // True means the view was placed in the container, not that an impression occurred.
            return true;
        } else {
            return false;
        }
    }
}
