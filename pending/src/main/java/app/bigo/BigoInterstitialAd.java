/*
 * Adapts Bigo interstitial ads to InterstitialAdAdapter. loadAd builds a slot request and an
 * inline load listener. On success that listener reports a bid price of 1e-10 or more, attaches
 * bid info when ad info arrived in the extras, stores the ad and signals a load. Failures go out
 * as -1001 with the SDK code. showAd attaches interaction callbacks and posts a runnable to the
 * background executor. closeAdActivity finishes a top activity from the Bigo SDK package.
 * destroyAd releases and clears the ad.
 */
package app.bigo;

import app.bidtasks.BigoInterstitialBid;
import app.dispatchman.ActivityMemoryHelper;
import app.lifecycle.ActivityStack;
import app.pricing.AdLoadParams;
import executor.BackgroundExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.amazon.device.ads.v_2;
import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdEventListener;
import com.optimobi.ads.optActualAd.impl.InterstitialAdAdapter;

import java.util.Map;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public final class BigoInterstitialAd extends InterstitialAdAdapter<InterstitialAd> {
    public final String tag = BigoInterstitialAd.class.getSimpleName();
    public InterstitialAd interstitialAd;
    public String adId = "";

    public BigoInterstitialAd(
            AdEventListener ownerRef) {
        super(ownerRef);
    }

    @Override
    public final void destroyAd() {
        Ad ad = interstitialAd;
        if (ad != null) {
            ad.destroy();
            // Clearing the field makes any later showAd return false until another load succeeds.
            interstitialAd = null;
        }
    }

    @Override
    public final boolean closeAdActivity() {
        // Acts only when the top activity comes from the "sg.bigo.ads." package and is not already
        // finishing. In that case it finishes the activity and raises notifyClosed itself.
        // Otherwise it returns false and notifies nothing.
        Activity topActivity = ActivityStack.Holder.current.getTopActivity();
        if (topActivity != null && ActivityMemoryHelper.isActivityFromPackage(topActivity, "sg.bigo.ads.")
                && !topActivity.isFinishing()) {
            topActivity.finish();
            notifyClosed();
            return true;
        }
        return false;
    }

    @Override
    public final void loadAd(final String adId, final Map<String, Object> adExtra) {
        this.adId = adId;
        AdLog.d("third", "[Bigo] [插页] 开始加载，adId：" + adId);
        OptAdInfoInner adInfo = null;
        if (adExtra != null) {
            try {
                // A ClassCastException here is swallowed, leaving adInfo null, so no bid info is
                // attached later.
                adInfo = (OptAdInfoInner) adExtra.get("arg_ad_data_info");
            } catch (Exception ignored) {
            }
        }
        InterstitialAdRequest adRequest =
                new InterstitialAdRequest.Builder().withSlotId(adId).build();
        // A final copy lets the anonymous listener below capture the ad info.
        final OptAdInfoInner info = adInfo;
        InterstitialAdLoader adLoader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener() {
                    @Override
                    public final void onAdLoaded(@NonNull final Ad ad) {
                        final InterstitialAd intAd = (InterstitialAd) ad;
                        AdLog.d("third", "[Bigo] [插页] 加载成功，adId：" + adId);

                        BigoInterstitialAd owner = BigoInterstitialAd.this;
                        if (intAd != null && intAd.getBid() != null) {
                            final double price = intAd.getBid().getPrice();
                            // A price under 1e-10, such as 0.0, skips bid reporting; the ad is
                            // still stored and loaded.
                            if (!(price < 1e-10)) {
                                owner.onBidPrice(price);
                                final OptAdInfoInner target = info;
                                if (target != null) {
                                    AdLoadParams params = new AdLoadParams(price, "USD", "", new BigoInterstitialBid(intAd, 7));
                                    params.bidding = true;
                                    target.setBidInfo(params);
                                }
                            }
                        }
                        // Stored whether or not a bid was present, because showAd checks only this
                        // field.
                        owner.interstitialAd = intAd;
                        owner.notifyLoaded();
                    }

                    @Override
                    public final void onError(@NonNull final AdError error) {
                        int code = error.getCode();
                        AdLog.d("third", "[Bigo] [插页] 加载失败，adId：" + adId + " code：" + error.getCode() + " message：" + error.getMessage());
                        String message = error.getMessage();
                        // Load failures use -1001 as the adapter code and pass the SDK code and
                        // message through.
                        BigoInterstitialAd.this.notifyLoadFailed(-1001, code, message);
                    }
                })
                .build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public final void loadBidAd(final String adId, AdLoadParams adPriceInfo) {
    }

    @Override
    public final boolean showAd(final Activity activity) {
        AdLog.d("third", "[Bigo] [插页] 开始调用show，adId：" + adId);
        if (interstitialAd == null) {
            return false;
        }
        // Callbacks must be in place before the show runnable runs, or early clicks and
        // impressions would be lost.
        interstitialAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public final void onAdClicked() {
                AdLog.d("third", "[Bigo] [插页] 点击，adId：" + adId);
                notifyClicked();
            }

            @Override
            public final void onAdClosed() {
                AdLog.d("third", "[Bigo] [插页] 关闭，adId：" + adId);
                notifyClosed();
            }

            @Override
            public final void onAdError(@NonNull final AdError adError) {
                final int code = adError.getCode();
                AdLog.d("third", "[Bigo] [开屏] show失败，adId：" + adId + " code：" + code + " message：" + adError.getMessage());
                // Show failures use -4002 and prefix the message with the class tag.
                notifyShowFailed(-4002, code, tag + " | " + adError.getMessage());
            }

            @Override
            public final void onAdImpression() {
                AdLog.d("third", "[Bigo] [插页] show成功，adId：" + adId);
                // One impression callback produces both the shown and the impression
                // notifications.
                notifyShown();
                notifyImpression();
            }

            @Override
            public final void onAdOpened() {
            }
        });

        if (interstitialAd != null) {
            AdLog.d("third", "[Bigo] [插页] 开始show，adId：" + adId);
            // The show itself runs on the background executor, so returning true only means it was
            // scheduled.
            final v_2 runnable = new v_2(this, 12);
            BackgroundExecutor.getInstance().post(runnable);
            return true;
        }
        return false;
    }
}
