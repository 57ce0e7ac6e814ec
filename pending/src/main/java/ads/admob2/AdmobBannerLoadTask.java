/*
 * Builds, configures and loads one AdMob banner for an AdmobBannerAd, and holds the listener that
 * turns the view's events into calls on that owner. run() picks a context and sizes the AdView
 * from the adaptive, style and inline flags. It then stores the view on the owner, parses the
 * floor and server prices from the extras, attaches the listeners and sends the request. Load,
 * impression and click results are routed as for the app-open ad. Prices are checked against the
 * cached eCPM, and completion uses the typed call when the source id maps to a type.
 */
package ads.admob2;

import app.activity.ActivityTracker;
import app.base.AppContext;
import app.dispatch2.AdUtils;
import app.ecpm.EcpmReporter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.emoji2.text.o_2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.admanager.log.ThrowableLogHelper;
import com.optimobi.ads.optUtils.AdmobEcpmUtil;

import java.util.HashMap;
import java.util.Stack;

public final class AdmobBannerLoadTask implements Runnable {
    public final AdmobBannerAd owner;
    /**
     * True when the style param was 40102; selects the top activity as context and request size 1.
     */
    public final boolean inline;
    /**
     * True when the style param was 40103; also selects the top activity, and takes precedence
     * over inline for request size 2.
     */
    public final boolean collapsible;
    /**
     * The style passed to t(); 1002 gets a medium rectangle unless adaptive is set.
     */
    public final int adType;
    /**
     * True when the style param was 40101; takes priority over style and produces an inline
     * adaptive size with a maximum height of 250.
     */
    public final boolean adaptive;
    /**
     * Request params; may hold the floor under arg_cpm_for_floor and the server price under
     * arg_cpm_for_server.
     */
    public final HashMap extras;

    public AdmobBannerLoadTask(AdmobBannerAd owner, boolean inline, boolean collapsible, int adType, boolean adaptive, HashMap extras) {
        this.owner = owner;
        this.inline = inline;
        this.collapsible = collapsible;
        this.adType = adType;
        this.adaptive = adaptive;
        this.extras = extras;
    }

    @Override
    public final void run() {

        // Reset so that an impression from this new view is parked until w() runs.
        this.owner.shown = false;

        boolean isInline = inline;
        boolean isCollapsible = collapsible;
        int adSize;

        Context context = null;

        // 行内或折叠Banner时，取栈顶Activity
        if (isInline || isCollapsible) {
            // Any throwable while reading the stack leaves context null, so the application
            // context below is used instead.
            Stack<Activity> activities = ActivityTracker.ActivityStack.instance.activities;

            try {
                if (!activities.empty()) {
                    context = activities.lastElement();
                }
            } catch (Throwable ignored) {
            }
        }

        if (context == null) {
            // 没有可用的Activity时，使用应用Context
            context = AppContext.getInstance().getContext();
        }

        // Stays 0 for plain banners; the collapsible and inline branches below change it.
        adSize = 0;

        AdView adView = new AdView(context);
        // Stored on the owner before loading, so w() and the listener work with this same view.
        this.owner.adView = adView;

        int style = adType;
        this.owner.bannerStyle = style;
        boolean isCustomSize = adaptive;

        // Adaptive wins over style. A 392 dp wide screen gets an inline adaptive size of width 392
        // and maximum height 250. Style 1002 gets MEDIUM_RECTANGLE, and any other style gets an
        // anchored adaptive size for the current orientation.
        if (isCustomSize) {
            AdSize newAdSize = AdSize.getInlineAdaptiveBannerAdSize(AdmobBannerAd.screenWidthDp(context), 250);
            adView.setAdSize(newAdSize);
        } else if (style == 1002) {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else {
            int size = AdmobBannerAd.screenWidthDp(context);
            AdSize newAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, size);
            adView.setAdSize(newAdSize);
        }

        adView.setAdUnitId(this.owner.adUnitId);

        String keyword = "";
        HashMap paramsExtras = this.extras;
        double floorCpm = -1;
        double requestCpm = -1;

        if (paramsExtras != null) {

            try {

                // The floor arrives as a string in hundredths: "150" gives floorCpm 1.5. A
                // non-string value throws to the outer catch, leaving keyword empty and both
                // prices at -1.
                keyword = (String) paramsExtras.get("arg_cpm_for_floor");

                try {
                    if (!TextUtils.isEmpty(keyword)) {
                        // A non-numeric string throws here, so the server price below is not read
                        // either and stays -1.
                        floorCpm = Double.parseDouble(keyword) / 100.0;
                    } else {
                        floorCpm = -1;
                    }

                    // A missing key unboxes null and throws, leaving requestCpm at -1; this value
                    // is not scaled by 100.
                    requestCpm = (Double) paramsExtras.get("arg_cpm_for_server");
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }

        // Copied into effectively final locals so the anonymous listener can capture them. cpm is
        // the floor used for reporting, and minCpm is the server price used as the fallback bound.
        double cpm = floorCpm;
        double minCpm = requestCpm;
        // Collapsible is checked first, so it wins if both flags are set; adSize is passed to
        // AdHelper.createCollapsibleRequest.
        if (isCollapsible) {
            adSize = 2;
        } else if (isInline) {
            adSize = 1;
        }

        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                StringBuilder sb = new StringBuilder("[Admob] [Banner] 关闭，adId：");
                AdmobBannerLoadTask instance = AdmobBannerLoadTask.this;
                AdUtils.appendAndLog(sb, instance.owner.adUnitId, "third");
                instance.owner.f();
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                AdmobBannerLoadTask instance = AdmobBannerLoadTask.this;

                // Failed loads are reported only for a positive floor; -1001 and the SDK code then
                // go to the owner.
                if (cpm > 0) {
                    EcpmReporter.getInstance().reportFailed(cpm, instance.owner.adUnitId);
                }

                AdLog.d("third",  "[Admob] [Banner] 加载失败，adId：" + instance.owner.adUnitId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());

                instance.owner.h(-1001, loadAdError.getCode(), "AdMob no msg, BannerAd Load Fail, errorMsg = " + loadAdError.toString());

            }

            @Override
            public final void onAdImpression() {
                AdmobBannerLoadTask instance = AdmobBannerLoadTask.this;
                // Before w() has run, the impression is parked in impressionPending for w() to
                // report; after that, it is reported at once.
                if (!instance.owner.shown) {
                    instance.owner.impressionPending = true;
                } else {
                    StringBuilder sb = new StringBuilder("[Admob] [Banner] show成功，adId：");
                    AdUtils.appendAndLog(sb, instance.owner.adUnitId, "third");

                    int sourceIdType = AdHelper.sourceIdToType(instance.owner.adSourceId);
                    if (sourceIdType > -1) {
                        instance.owner.n(sourceIdType);
                    } else {
                        instance.owner.m();
                    }
                }
            }

            @Override
            public final void onAdLoaded() {
                double requestCpmNew = minCpm;

                AdmobBannerLoadTask instance = AdmobBannerLoadTask.this;

                // adView is the captured local, which is the same object as owner.adView unless a
                // later run has replaced it.
                AdLog.d("third",  "[Admob] [Banner] 加载成功，adId：" +instance.owner.adUnitId+ " Collapsible:" + instance.owner.adView.isCollapsible() + ", message：" + adView.getResponseInfo());

                // lastPrice is set only for a positive floor; the paid listener uses it to skip a
                // repeated report.
                if (cpm > 0) {
                    EcpmReporter.getInstance().reportLoaded(cpm, instance.owner.adUnitId);
                    instance.owner.lastPrice = o_2.d(cpm);
                }

                try {

                    AdapterResponseInfo loadedAdapterResponseInfo = instance.owner.adView.getResponseInfo().getLoadedAdapterResponseInfo();
                    if (loadedAdapterResponseInfo != null) {
                        instance.owner.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                        loadedAdapterResponseInfo.getAdSourceInstanceId();

                        int sourceIdType = AdHelper.sourceIdToType(instance.owner.adSourceId);
                        // A mapped source type repeats the reportPrice check but completes with
                        // j(type). An unmapped type, missing adapter info or any exception uses
                        // reportPrice, which ends in i().
                        if (sourceIdType > -1) {

                            if (cpm > 1e-12) {
                                String cacheKey = instance.owner.adUnitId + "_" + String.valueOf(4);
                                double cacheEcpm = AdmobEcpmUtil.getInstance().getEcpm(cacheKey);
                                if (cacheEcpm > 1e-12) {
                                    if (cpm > cacheEcpm) {
                                        instance.owner.a(cpm);
                                    }
                                } else if (cpm > requestCpmNew) {
                                    instance.owner.a(cpm);
                                }
                            }

                            instance.owner.j(sourceIdType);
                        } else {
                            AdmobBannerAd.reportPrice(instance.owner, cpm, requestCpmNew);
                        }
                    } else {
                        AdmobBannerAd.reportPrice(instance.owner, cpm, requestCpmNew);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    AdmobBannerAd.reportPrice(instance.owner, cpm, requestCpmNew);
                }
            }

            @Override
            public final void onAdOpened() {
                StringBuilder sb = new StringBuilder("[Admob] [Banner] 点击，adId：");
                AdmobBannerLoadTask instance = AdmobBannerLoadTask.this;
                AdUtils.appendAndLog(sb, instance.owner.adUnitId, "third");

                // onAdOpened is treated as the click: e(type) for a mapped source, otherwise d().
                int sourceIdType = AdHelper.sourceIdToType(instance.owner.adSourceId);
                if (sourceIdType > -1) {
                    instance.owner.e(sourceIdType);
                } else {
                    instance.owner.d();
                }
            }
        });
        // Receives the floor cpm, the same value whose o_2.d result was stored in lastPrice.
        adView.setOnPaidEventListener(new AdmobBannerPaidListener(this, cpm));

        AdRequest request;
        try {

            AdLog.d("third", "[Admob] [Banner] 开始加载，adId：" +this.owner.adUnitId);

            // Any throwable while building or starting the request is logged and passed to h()
            // with -2006 and 0. A failure inside that handling is swallowed.
            request = AdHelper.createCollapsibleRequest(adSize, keyword).build();
            adView.loadAd(request);
        } catch (Throwable e) {

            try {
                AdLog.d("third",  "[Admob] [Banner] 加载失败，adId：" + this.owner.adUnitId + " code：-2006 message：" + ThrowableLogHelper.exception(e));
                this.owner.h(-2006, 0, "load banner exception, platformId = 4error : " + ThrowableLogHelper.exception(e));
            } catch (Throwable ignored) {
            }
        }
    }
}
