/*
 * Turns banner view events into adapter notifications: load success or failure, click (reported
 * from onAdOpened), close, and impression. Impressions are coordinated with BannerAdapter through
 * two shared flags. If the SDK records an impression before showAd has been called,
 * impressionPending is set and showAd reports it later; otherwise the show is reported at once.
 */
package ads.admob;

import app.dispatch2.AdUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.optimobi.ads.admanager.log.AdLog;

public final class BannerAdListener2 extends AdListener {
    public final BannerAdapter adapter;
    public final String adId;

    public BannerAdListener2(BannerAdapter bannerAdapter, String str) {
        this.adapter = bannerAdapter;
        this.adId = str;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        AdUtils.appendAndLog(new StringBuilder("[A4G] [Banner] 关闭，adId："), this.adId, "third");
        this.adapter.notifyAdClosed();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLog.d("third", "[A4G] [Banner] 加载失败，adId：" + this.adId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());
        BannerAdapter bannerAdapter = this.adapter;
        int code = loadAdError.getCode();
        StringBuilder message = new StringBuilder("AdMob no msg, BannerAd Load Fail, errorMsg = ");
        message.append(loadAdError.toString());
        // Failure uses the fixed code -1001 with the SDK code and the prefixed error text, the
        // same shape as the app-open load failure.
        bannerAdapter.notifyLoadFailed(-1001, code, message.toString());
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdImpression() {
        // Load, then showAd, then impression: the show is reported here. Load, then impression,
        // then showAd: the flag is set here and showAd reports it.
        BannerAdapter bannerAdapter = this.adapter;
        // Report the impression only once show was requested; otherwise defer it to the show call.
        if (bannerAdapter.showRequested) {
            AdLog.d("third", "[A4G] [Banner] show成功，adId：" + this.adId);
            bannerAdapter.notifyAdShown();
            return;
        }
        bannerAdapter.impressionPending = true;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        AdUtils.appendAndLog(new StringBuilder("[A4G] [Banner] 加载成功，adId："), this.adId, "third");
        this.adapter.notifyAdLoaded();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdOpened() {
        // Clicks are counted only when the banner opens its overlay; onAdClicked is not handled
        // here.
        AdUtils.appendAndLog(new StringBuilder("[A4G] [Banner] 点击，adId："), this.adId, "third");
        this.adapter.notifyAdClicked();
    }
}
