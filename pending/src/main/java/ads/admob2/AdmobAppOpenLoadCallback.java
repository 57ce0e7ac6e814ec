/*
 * Handles the AdMob load result for an app-open request made with a given cpm and minCpm. On
 * success it stores the ad on the owning AdmobAppOpenAd and attaches the paid listener and content
 * callback. It then reports a positive cpm, records lastPrice, and chooses the price step and
 * completion call from the loaded adapter's source id. On failure it reports the failed cpm and
 * passes -1001 with the SDK code to the owner.
 */
package ads.admob2;

import app.ecpm.EcpmReporter;

import androidx.annotation.NonNull;
import androidx.emoji2.text.o_2;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optUtils.AdmobEcpmUtil;

import org.jetbrains.annotations.NotNull;

public final class AdmobAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdmobAppOpenAd owner;
    /**
     * Floor price for the request; a value of zero or less skips every EcpmReporter call here and
     * in the paid listener.
     */
    public final double cpm;
    /**
     * Lower bound that cpm must beat when no positive eCPM is cached for the unit.
     */
    public final double minCpm;

    public AdmobAppOpenLoadCallback(AdmobAppOpenAd owner, double cpm, double minCpm) {
        this.owner = owner;
        this.cpm = cpm;
        this.minCpm = minCpm;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull @NotNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        if (cpm > 0) {
            EcpmReporter.getInstance().reportFailed(cpm, owner.adUnitId);
        }

        AdLog.d("third",  "[Admob] [开屏] 加载失败，adId：" + owner.adUnitId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());

        int errorCode = loadAdError.getCode();
        String message = "AdMob no msg,  onAdFailedToLoad errorMsg = " + loadAdError.toString();
        owner.h(-1001, errorCode, message);
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd adObj) {
        super.onAdLoaded(adObj);
        adObj.setImmersiveMode(true);

        AdmobAppOpenAd ownerOpen =  this.owner;

        AdLog.d("third",  "[Admob] [开屏] 加载成功，adId：" + ownerOpen.adUnitId + ", message：" + adObj.getResponseInfo());
        // Stored before the callbacks are attached, because the next lines set the content
        // callback through ownerOpen.appOpenAd, and x() reads it too.
        ownerOpen.appOpenAd = adObj;

        // The paid listener gets the same cpm so that it can tell whether a paid value matches
        // lastPrice.
        AdmobAppOpenPaidListener paidListener = new AdmobAppOpenPaidListener(this, this.cpm);
        adObj.setOnPaidEventListener(paidListener);
        ownerOpen.appOpenAd.setFullScreenContentCallback(new AdmobAppOpenContentCallback(this));

        if (this.cpm > 0) {
            EcpmReporter.getInstance().reportLoaded(cpm, ownerOpen.adUnitId);
            // When cpm is not positive, lastPrice keeps its previous value.
            ownerOpen.lastPrice = o_2.d(cpm);
        }

        try {
            AdapterResponseInfo loadedAdapterResponseInfo = ownerOpen.appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo != null) {
                ownerOpen.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                loadedAdapterResponseInfo.getAdSourceInstanceId();

                int sourceIdType = AdHelper.sourceIdToType(ownerOpen.adSourceId);
                // With a mapped source type, this repeats the price check of reportPrice but
                // completes with j(type) instead of i(). Unmapped types, missing adapter info and
                // any exception all fall back to reportPrice.
                if (sourceIdType > -1) {

                    if (cpm > 1e-12) {
                        String cacheKey = ownerOpen.adUnitId + "_" + String.valueOf(4);
                        double cacheEcpm = AdmobEcpmUtil.getInstance().getEcpm(cacheKey);
                        if (cacheEcpm > 1e-12) {
                            if (cpm > cacheEcpm) {
                                ownerOpen.a(cpm);
                            }
                        } else if (cpm > minCpm) {
                            ownerOpen.a(cpm);
                        }
                    }

                    ownerOpen.j(sourceIdType);
                } else {
                    AdmobAppOpenAd.reportPrice(ownerOpen, cpm, minCpm);
                }

            } else {
                AdmobAppOpenAd.reportPrice(ownerOpen, cpm, minCpm);
            }
        } catch (Exception e) {
            e.printStackTrace();

            AdmobAppOpenAd.reportPrice(ownerOpen, cpm, minCpm);
        }

    }
}
