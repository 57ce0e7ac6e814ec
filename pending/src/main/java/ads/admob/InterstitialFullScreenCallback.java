/*
 * Relays the full-screen events of a loaded interstitial (click, dismiss, show failure, shown) to
 * InterstitialAdapter, logging each one with the ad unit id. The adapter and the id are read from
 * the InterstitialLoadCallback that installed this callback, so nothing is stored here.
 */
package ads.admob;

import app.dispatch2.AdUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.optimobi.ads.admanager.log.AdLog;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        StringBuilder builder = new StringBuilder("[A4G] [插页] 点击，adId：");
        InterstitialLoadCallback callback = this.loadCallback;
        AdUtils.appendAndLog(builder, callback.adId, "third");
        callback.adapter.notifyAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        StringBuilder builder = new StringBuilder("[A4G] [插页] 关闭，adId：");
        InterstitialLoadCallback callback = this.loadCallback;
        AdUtils.appendAndLog(builder, callback.adId, "third");
        // The close is reported only once the SDK dismisses the content, not when the show begins.
        callback.adapter.notifyAdClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialLoadCallback callback = this.loadCallback;
        AdLog.d("third", "[A4G] [插页] show失败，adId：" + callback.adId + " code：" + adError.getCode() + " message：" + adError.toString());
        // Reports the fixed code -4001 with the SDK code, and a message such as
        // "InterstitialAdapter | adId = X | <error>" built from the adapter's tag.
        callback.adapter.notifyShowFailed(-4001, adError.getCode(), callback.adapter.tag + " | adId = " + callback.adId + " | " + adError.toString());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        StringBuilder builder = new StringBuilder("[A4G] [插页] show成功，adId：");
        InterstitialLoadCallback callback = this.loadCallback;
        AdUtils.appendAndLog(builder, callback.adId, "third");
        // Success waits for the SDK's confirmation that the content appeared.
        callback.adapter.notifyAdShown();
    }
}
