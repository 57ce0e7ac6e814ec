/*
 * Runs one banner load for a BannerAdapter. It creates a new ad view on the application context,
 * stores the view and the size type on the adapter, chooses the ad size, wires the listeners and
 * sends the request. Size type 1002 gets the fixed medium rectangle; any other value gets an
 * anchored adaptive banner as wide as the screen. A throw from the load call is reported to the
 * adapter as a load failure instead of escaping the task.
 */
package ads.admob;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.admanager.log.ThrowableLogHelper;

import core.AppContext;

public final class BannerLoadTask implements Runnable {
    public final BannerAdapter adapter;
    public final int sizeType;
    public final String adId;

    public BannerLoadTask(BannerAdapter bannerAdapter, int sizeType, String str) {
        this.adapter = bannerAdapter;
        this.sizeType = sizeType;
        this.adId = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WindowManager windowManager;
        BannerAdapter bannerAdapter = this.adapter;
        // Each load starts with show not yet requested, so an impression from the new view waits
        // for showAd.
        bannerAdapter.showRequested = false;
        Context context = AppContext.getInstance().getContext();
        AdManagerAdView adManagerAdView = new AdManagerAdView(context);
        // The adapter holds the new view before the request is sent, so showAd can attach it and
        // destroyAd can destroy it while the load is still pending.
        bannerAdapter.adView = adManagerAdView;
        int sizeType = this.sizeType;
        bannerAdapter.adSize = sizeType;
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        if (sizeType != 1002) {
            // Adaptive banner sized to the screen width in dp.
            windowManager = (WindowManager) context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            } else {
                // Falls back to the resources' display metrics when the window service is not
                // available.
                displayMetrics = context.getResources().getDisplayMetrics();
            }
            // The width in dp is pixels divided by density, truncated to an int. For example, 1080
            // px at density 2.625 gives 411.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics.widthPixels / displayMetrics.density));
        }
        adManagerAdView.setAdSize(adSize);
        String str = this.adId;
        adManagerAdView.setAdUnitId(str);
        // The listener gets the same ad unit id, so its log lines match this load.
        adManagerAdView.setAdListener(new BannerAdListener2(bannerAdapter, str));
        adManagerAdView.setOnPaidEventListener(new com.amazon.aps.ads.a_2(bannerAdapter, adManagerAdView));
        try {
            AdLog.d("third", "[A4G] [Banner] 开始加载，adId：" + str);
            adManagerAdView.loadAd(new AdManagerAdRequest.Builder().build());
        } catch (Throwable th) {
            try {
                AdLog.d("third", "[A4G] [Banner] 加载失败，adId：" + str + " code：-2006 message：" + ThrowableLogHelper.exception(th));
                // Reports the fixed code -2006 with 0 in place of an SDK code. The inner catch
                // keeps a throw from logging or notifying from leaving the task.
                bannerAdapter.notifyLoadFailed(-2006, 0, "load banner exception, platformId = 4error : " + ThrowableLogHelper.exception(th));
            } catch (Throwable ignored) {
            }
        }
    }
}
