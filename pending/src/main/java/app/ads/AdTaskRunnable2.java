/*
 * Runs one of several deferred jobs chosen by kind, casting target and argument to the types that
 * job needs. Kind 0 settles a rewarded wrapper's bidding price from a filled bid's info. Kind 1
 * hands a Crashlytics core and a settings provider to a static call. Kind 2 clears a flag and
 * passes a Uri on. Kind 3 adds one ad's revenue to a stored total and records the highest revenue
 * level reached. Any other kind starts an Ad Manager interstitial load. Callers must pair each
 * kind with objects of the matching types, or the casts in run throw ClassCastException.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;

import com.anythink.core.api.ATAdInfo;
import com.facebook.internal.x_2;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.admanager.log.ThrowableLogHelper;

import java.math.BigDecimal;
import java.util.List;

import ads.admob.InterstitialAdapter;
import adcore.AdManager;
import adinfo.AdConfigInfo;
import adinfo.AdEvent;
import app.analytics.FeatureTracker;
import appcontext.AppContext;
import prefs.AdPreferences;
import sdk.SdkInitializer;
import strategy.AdStrategyConfig;

public final class AdTaskRunnable2 implements Runnable {
    /**
     * Chooses the branch in run; any value other than 0 to 3, negatives included, falls to the
     * interstitial load.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public AdTaskRunnable2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // kind selects which deferred task this runnable performs
        switch (this.kind) {
            // This job is scheduled about 30 ms after a bidding-filled callback. Without both the
            // SDK ad and the bid info, the bidding price falls back to 0.
            case 0:
                RewardedAdWrapper wrapper = (RewardedAdWrapper) this.target;
                if (wrapper.rewardVideoAd != null && argument != null) {

                    // The computed value is kept on the wrapper, so its loaded callback can reuse
                    // it when the reflected price is not positive.
                    wrapper.ecpm = EcpmCalculator.calculateEcpm(wrapper.rewardVideoAd, (ATAdInfo) argument, "d");

                    AdLog.d("third", "[Topon] [激励] 计算ecpm1：" + wrapper.ecpm);

                    wrapper.setBiddingPrice(wrapper.ecpm);
                } else {
                    wrapper.setBiddingPrice(0.0D);
                }
                break;
            case 1:
                CrashlyticsCore.j((CrashlyticsCore) target, (SettingsProvider) argument);
                break;
            case 2:
                androidx.media3.exoplayer.hls.playlist.a_2.b_2 playlistBundle = (androidx.media3.exoplayer.hls.playlist.a_2.b_2) this.target;
                playlistBundle.B = false;
                playlistBundle.c((Uri) this.argument);
                break;
            case 3:
                Context context = (Context) this.target;

                AdEvent event = (AdEvent) this.argument;

                try {
                    SdkInitializer.init(context);

                    event.getClass();
                    // ecpm is a price per thousand impressions, so dividing by 1000 gives one
                    // impression's revenue. The result keeps 9 decimals with rounding mode 4
                    // (HALF_UP); for example, ecpm 2.5 gives 0.002500000.
                    BigDecimal bigDecimal = new BigDecimal(event.ecpm);
                    BigDecimal revenue = bigDecimal.divide(new BigDecimal(1000), 9, 4);

                    BigDecimal storedRevenue = null;
                    // Failures while reading or writing the running total are swallowed here, and
                    // the level check below reads the total again.
                    try {
                        storedRevenue = FeatureTracker.getStoredRevenue(context);

                        AdPreferences.putString(context, FeatureTracker.getRevenueKey(), storedRevenue.add(revenue).toString());
                    } catch (Exception e) {
                    }

                    // Without a strategy config there are no levels to compare against, so the job
                    // ends.
                    AdStrategyConfig strategyConfig = AdManager.getInstance().strategyConfig;
                    if (strategyConfig == null) {
                        return;
                    }
                    List<Double> levels = strategyConfig.revenueLevels;
                    if (levels != null && !levels.isEmpty()) {
                        double currentRevenue = FeatureTracker.getStoredRevenue(context).doubleValue();

                        int len = levels.size();
                        int lv = -1;
                        // Levels are scanned in list order, and the first one the total meets
                        // wins, giving lv = size - index. With levels [1.0, 0.5, 0.1] and a total
                        // of 0.6, index 1 matches and lv is 2. This yields the highest level only
                        // when the list runs from highest to lowest threshold.
                        for (int i = 0; i < len; i++) {
                            Double v = levels.get(i);

                            if (currentRevenue >= v.doubleValue()) {
                                lv = len - i;
                                break;
                            }
                        }

                        // No threshold met leaves lv at -1, so nothing is stored.
                        if (lv < 0) {
                            return;
                        }

                        String adPlatform = null;

                        AdConfigInfo info = (AdConfigInfo) x_2.h().u;
                        if (info != null) {
                            adPlatform = info.id;
                        }

                        // The level is stored per ad config id; with no config, the key starts
                        // with the text null.
                        String savedLevelKey = adPlatform + "_topx_level";

                        int oldLevel = AdPreferences.getInt(context, savedLevelKey);

                        // Levels only move upward: an equal or lower level leaves the stored one
                        // as it is.
                        if (oldLevel >= lv) {
                            return;
                        }

                        for (int i2 = oldLevel + 1; i2 <= lv; i2++) {
                        }

                        adPlatform = null;

                        AdConfigInfo info2 = (AdConfigInfo) x_2.h().u;
                        if (info2 != null) {
                            adPlatform = info2.id;
                        }

                        // The level is written under a key rebuilt from a fresh read of the config
                        // id, with the int passed before the key.
                        AdPreferences.putInt(context, lv, adPlatform + "_topx_level");
                        return;
                    }
                } catch (Throwable e) {
                }
                break;

            // Every kind other than 0 to 3 lands here.
            default:
                String adId = (String) argument;
                InterstitialAdapter adapter = (InterstitialAdapter) target;
                adapter.getClass();

                try {

                    AdLog.d("third", "[A4G] [插页] 开始加载，adId：" + adId);

                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

                    // Load results arrive through the callback, which is given the adapter and the
                    // adId.
                    AdManagerInterstitialAd.load(AppContext.getInstance().getContext(), adId, adRequest, new InterstitialAdapter.InterstitialLoadCallback(adapter, adId));
                } catch (Exception e) {
                    AdLog.d("third", "[A4G] [插页] 加载失败，adId：" + adId + " code：-2006 message：" + ThrowableLogHelper.exception(e));

                    adapter.notifyLoadFailed(-2006, 0, "load interstitial exception, platformId = 4error : " + ThrowableLogHelper.exception(e));
                }
        }
    }
}
