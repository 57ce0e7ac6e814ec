/*
 * Relays AdMob full-screen events for a rewarded interstitial to the CommentAdapter held by the
 * load task, picking source-specific or generic click and show notifications via
 * AdHelper.sourceIdToType. Unlike the other full-screen callbacks, clicks are not counted or
 * limited here.
 */
package ads.admob2;

import app.dispatch2.AdUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.optimobi.ads.admanager.log.AdLog;

public final class RewardedInterstitialFullScreenCallback extends FullScreenContentCallback {
    public final RewardedInterstitialLoadTask owner;

    public RewardedInterstitialFullScreenCallback(RewardedInterstitialLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        AdUtils.appendAndLog(new StringBuilder("[Admob] [激励式插页] 点击，adId："), owner.owner.adId, "third");

        int type = AdHelper.sourceIdToType(owner.owner.adSourceId);

        if (type > -1) {
            owner.owner.notifyClickedBySource(type);
        } else {
            owner.owner.notifyClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdUtils.appendAndLog(new StringBuilder("[Admob] [激励式插页] 关闭，adId："), owner.owner.adId, "third");

        owner.owner.notifyClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AdLog.d("third", "[Admob] [激励式插页] show失败，adId：" + owner.owner.adId + " code：" + adError.getCode() + " message：" + adError.toString());

        // Uses the same -4001 show-failure code as the other formats.
        owner.owner.notifyShowFailed(-4001, adError.getCode(),
                owner.owner.tag + " | adId = "+ owner.owner.adId +" | " + adError.toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // loadedAd is dropped as soon as the ad shows, so the adapter won't present the same ad
        // again.
        owner.owner.loadedAd = null;

        AdUtils.appendAndLog(new StringBuilder("[Admob] [激励式插页] show成功，adId："), owner.owner.adId, "third");

        int type = AdHelper.sourceIdToType(owner.owner.adSourceId);

        if (type > -1) {
            owner.owner.notifyShownBySource(type);
        } else {
            owner.owner.notifyShown();
        }
    }
}
