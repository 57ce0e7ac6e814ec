/*
 * Maps native ad events to adapter notifications and keeps a clicked flag, so a click followed by
 * an open counts as one click. onAdClicked sets the flag, onAdOpened reports a click only when the
 * flag is clear, and impression, close and open all clear it. Opens are also forwarded to the
 * listener when it is a NativeActualAdListener.
 */
package ads.admob;

import app.dispatch2.AdUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.ActualAdListener;
import com.optimobi.ads.optActualAd.impl.NativeActualAdListener;

public final class NativeAdListener2 extends AdListener {
    public final NativeAdapter adapter;
    public final String adId;
    public boolean clicked;

    public NativeAdListener2(NativeAdapter adapter, String str) {
        this.clicked = false;
        this.adapter = adapter;
        this.adId = str;
    }

    @Override
    public final void onAdClicked() {
        // Marks the click so that an open which follows does not report it again.
        this.clicked = true;
        AdUtils.appendAndLog(new StringBuilder("[A4G] [原生] 点击，adId："), this.adId, "third");
        this.adapter.notifyAdClicked();
    }

    @Override
    public final void onAdClosed() {
        this.clicked = false;
        AdUtils.appendAndLog(new StringBuilder("[A4G] [原生] 关闭，adId："), this.adId, "third");
        this.adapter.notifyAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdLog.d("third", "[A4G] [原生] 加载失败，adId：" + this.adId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());
        this.adapter.notifyLoadFailed(-1001, loadAdError.getCode(), loadAdError.toString());
    }

    @Override
    public final void onAdImpression() {
        // Clearing here means a click reported before this impression does not suppress the click
        // for a later open.
        this.clicked = false;
        AdUtils.appendAndLog(new StringBuilder("[A4G] [原生] show成功，adId："), this.adId, "third");
        this.adapter.notifyAdShown();
    }

    @Override
    public final void onAdOpened() {
        NativeAdapter adapter = this.adapter;
        // Count the open as a click unless onAdClicked already reported it.
        if (!this.clicked) {
            adapter.notifyAdClicked();
        }
        // Reset after every open so the next pair is counted afresh. Click then open gives one
        // click; an open alone also gives one click.
        this.clicked = false;
        ActualAdListener listener = adapter.listener;
        // Only a listener of the native type receives the open notification; any other listener
        // sees just the click.
        if (listener instanceof NativeActualAdListener) {
            ((NativeActualAdListener) listener).notifyAdOpened();
        }
    }
}
