/*
 * Receives the outcome of one app-open load for a given adapter and ad unit id. A failure is
 * reported as -1001 with the SDK code and the error text. A success enables immersive mode, stores
 * the ad on the adapter, attaches the paid-event and full-screen listeners, and only then tells
 * the adapter the ad is loaded.
 */
package ads.admob;

import listeners.IndexedListener;
import app.dispatch2.AdUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.optimobi.ads.admanager.log.AdLog;

import org.jetbrains.annotations.NotNull;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdapter adapter;
    public final String adId;

    public AppOpenLoadCallback(AppOpenAdapter adapter, String str) {
        this.adapter = adapter;
        this.adId = str;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull @NotNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdLog.d("third", "[A4G] [开屏] 加载失败，adId：" + this.adId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());
        AppOpenAdapter adapter = this.adapter;
        int code = loadAdError.getCode();
        StringBuilder message = new StringBuilder("AdMob no msg,  onAdFailedToLoad errorMsg = ");
        message.append(loadAdError.toString());
        // The message is the error text after a fixed prefix; the SDK code travels separately as
        // the second argument.
        adapter.notifyLoadFailed(-1001, code, message.toString());
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        appOpenAd.setImmersiveMode(true);
        AdUtils.appendAndLog(new StringBuilder("[A4G] [开屏] 加载成功，adId："), this.adId, "third");
        AppOpenAdapter appOpenAdapter = this.adapter;
        // Stored before notifyAdLoaded, so a show started from that notification finds the ad;
        // otherwise showAd would return false.
        appOpenAdapter.appOpenAd = appOpenAd;
        appOpenAd.setOnPaidEventListener(new IndexedListener(this, 7));
        // The full-screen callback keeps a reference to this object, so its events reach the same
        // adapter and ad unit id.
        appOpenAdapter.appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
        appOpenAdapter.notifyAdLoaded();
    }
}
