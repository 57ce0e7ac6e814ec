/*
 * Handles the result of a bid-based Pangle native load started by NativeAdAdapter.loadBidAd. It
 * writes the ad into the adapter and reports success, no fill or error. Unlike the inline listener
 * in loadAd, it reads no price and sets no bid info.
 */
package ads.pangle.adapter;

import app.dispatch2.AdUtils;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.optimobi.ads.admanager.log.AdLog;

import common.MapUtils;

public final class NativeLoadListener implements PAGNativeAdLoadListener {

    public final NativeAdAdapter adapter;
    public final String adId;

    public NativeLoadListener(NativeAdAdapter adapter, String adId) {
        this.adapter = adapter;
        this.adId = adId;
    }

    @Override
    public void onAdLoaded(PAGNativeAd pagNativeAd) {
        // Written before the null check, so a no-fill also replaces any earlier ad with null.
        adapter.nativeAd = pagNativeAd;
        if (pagNativeAd == null) {
            // A null ad is reported as a failure with platform code -1 rather than as a successful
            // load, and only then logged.
            adapter.notifyLoadFailed(-1001, -1, "feedAdListener loaded success .but ad no fill ");
            MapUtils.appendBothAndLog(
                new StringBuilder("[Pangle] [原生] 加载失败，adId："),
                adId,
                " code：-1001 message：feedAdListener loaded success .but ad no fill ",
                "third"
            );
            return;
        }
        AdLog.d("third", "[Pangle] [原生] 加载成功，adId：" + adId);
        adapter.notifyLoaded();
    }

    @Override
    public void onError(int code, String message) {
        StringBuilder builder = new StringBuilder("[Pangle] [原生] 加载失败，adId：");
        android.support.v4.media.session.a_2.i(builder, adId, " code：", code, " message：");
        AdUtils.appendAndLog(builder, message, "third");
        // Pangle's code and message are passed through next to the fixed code -1001.
        adapter.notifyLoadFailed(-1001, code, message);
    }
}
