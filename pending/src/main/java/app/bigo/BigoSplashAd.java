/*
 * Adapts Bigo splash ads to SplashAdAdapter. loadAd builds a request with the app name and, when
 * one is configured, the app logo from AppContext. Results go to SplashLoadListener, which fills
 * splashAd and signals load or failure. showAd needs both an activity and a loaded ad, attaches
 * splash callbacks and posts a runnable to the background executor. closeAdActivity finishes a top
 * activity from the Bigo SDK package. destroyAd releases and clears the ad.
 */
package app.bigo;

import app.config.AppContext;
import app.dispatchman.ActivityMemoryHelper;
import app.lifecycle.ActivityStack;
import app.pricing.AdLoadParams;
import executor.BackgroundExecutor;

import android.app.Activity;

import androidx.activity.l_2;
import androidx.annotation.NonNull;

import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdEventListener;
import com.optimobi.ads.optActualAd.impl.SplashAdAdapter;

import java.util.HashMap;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public final class BigoSplashAd extends SplashAdAdapter<SplashAd> {

    public static final int TYPE_SPLASH = 0;

    /**
     * Filled by SplashLoadListener on a successful load and cleared by destroyAd.
     */
    public SplashAd splashAd;
    /**
     * Has no initial value, so it stays null until loadAd runs.
     */
    public String adId;

    public BigoSplashAd(
            AdEventListener ownerRef) {
        super(ownerRef);
    }

    @Override
    public final void destroyAd() {
        Ad ad = splashAd;
        if (ad != null) {
            ad.destroy();
            splashAd = null;
        }
    }

    @Override
    public final boolean closeAdActivity() {
        Activity topActivity = ActivityStack.Holder.current.getTopActivity();
        // Finishes the top activity only if it belongs to "sg.bigo.ads." and is not already
        // finishing, then reports the close itself.
        if (topActivity != null && ActivityMemoryHelper.isActivityFromPackage(topActivity, "sg.bigo.ads.")
                && !topActivity.isFinishing()) {
            topActivity.finish();
            notifyClosed();
            return true;
        }
        return false;
    }

    @Override
    public final void loadAd(final String adId, final HashMap adExtra) {
        this.adId = adId;
        AdLog.d("third", "[Bigo] [开屏] 开始加载，adId：" + adId);
        OptAdInfoInner adInfo = null;
        if (adExtra != null) {
            try {
                // A wrong value type throws ClassCastException, which is swallowed, leaving adInfo
                // null.
                adInfo = (OptAdInfoInner) adExtra.get("arg_ad_data_info");
            } catch (Exception ignored) {
            }
        }
        SplashAdRequest adRequest;
        // A logo value above -1 is passed to the SDK. For example, with appLogo = -1 the request
        // carries only the slot id and app name.
        int appLogo = AppContext.getInstance().appLogo;
        String appName = AppContext.getInstance().appName;
        if (appLogo > -1) {
            adRequest = new SplashAdRequest.Builder().withSlotId(adId).withAppLogo(appLogo).withAppName(appName).build();
        } else {
            adRequest = new SplashAdRequest.Builder().withSlotId(adId).withAppName(appName).build();
        }
        SplashAdLoader adLoader = new SplashAdLoader.Builder().withAdLoadListener(new SplashLoadListener(this, adId, adInfo)).build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public final void loadBidAd(String adId, AdLoadParams adPriceInfo) {
    }

    @Override
    public final boolean showAd(final Activity activity) {
        AdLog.d("third", "[Bigo] [开屏] 开始调用show，adId：" + adId);
        // A null activity or a missing ad returns false before any listener is attached.
        if (activity == null) {
            return false;
        }
        if (splashAd == null) {
            return false;
        }

        splashAd.setAdInteractionListener(new SplashAdInteractionListener() {
            @Override
            public final void onAdClicked() {
                AdLog.d("third", "[Bigo] [开屏] 点击，adId：" + adId);
                notifyClicked();
            }

            @Override
            public final void onAdClosed() {
                AdLog.d("third", "[Bigo] [开屏] 关闭，adId：" + adId);
                notifyClosed();
            }

            @Override
            public final void onAdError(@NonNull final AdError adError) {
                final int code = adError.getCode();
                AdLog.d("third", "[Bigo] [开屏] show失败，adId：" + adId + " code：" + code + " message：" + adError.getMessage());
                // Unlike the other adapters, the message prefix here is fixed text rather than a
                // class tag.
                notifyShowFailed(-4002, code, "b | " + adError.getMessage());
            }

            @Override
            public final void onAdFinished() {
                // Finish and skip are only logged; the adapter reports a close only through
                // onAdClosed.
                AdLog.d("third", "[Bigo] [开屏] Finish，adId：" + adId);
            }

            @Override
            public final void onAdImpression() {
                AdLog.d("third", "[Bigo] [开屏] show成功，adId：" + adId);
                notifyShown();
                notifyImpression();
            }

            @Override
            public final void onAdOpened() {
            }

            @Override
            public final void onAdSkipped() {
                AdLog.d("third", "[Bigo] [开屏] Skip，adId：" + adId);
            }
        });

        if (splashAd != null) {
            AdLog.d("third", "[Bigo] [开屏] 开始show，adId：" + adId);
            final l_2 runnable = new l_2(this, 11);
            // The splash is shown asynchronously by the posted runnable, so true means the show
            // was scheduled.
            BackgroundExecutor.getInstance().post(runnable);
            return true;
        }
        return false;
    }
}
