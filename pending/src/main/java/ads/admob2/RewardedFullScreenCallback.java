/*
 * Relays AdMob full-screen events for a rewarded ad to the wrapper at owner.owner.owner. Clicks
 * and shows choose a source-specific or generic notification from AdHelper.sourceIdToType. Clicks
 * also raise the wrapper's clickCount, and once the remote AdMob click limit is reached the top
 * activity is finished if it is the Google ad screen.
 */
package ads.admob2;

import helper.ActivityMemoryHelper;

import app.dispatch2.AdUtils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.optimobi.ads.admanager.log.AdLog;

import lifecycle.activitytracker.ActivityStack;
import config.RemoteConfig;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final RewardedAdWrapper.Loader.Callback owner;

    public RewardedFullScreenCallback(RewardedAdWrapper.Loader.Callback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        AdUtils.appendAndLog(new StringBuilder("[Admob] [激励] 点击："), owner.owner.owner.adId, "third");

        int type = AdHelper.sourceIdToType(owner.owner.owner.adSourceId);

        if (type > -1) {
            owner.owner.owner.notifyClickedBySource(type);
        } else {
            owner.owner.owner.notifyClicked();
        }

        owner.owner.owner.clickCount++;

        int admobClickLimitCount = RemoteConfig.getInstance().settings.getAdmobClickLimitCount();
        // Zero or less disables the limit. Unlike the interstitial callback, there is no Meta
        // limit here.
        if (admobClickLimitCount>0) {
            if(owner.owner.owner.clickCount >= admobClickLimitCount) {
                Activity top = ActivityStack.instance.getTopActivity();
                if(top!= null) {
                    boolean isAdActivity = ActivityMemoryHelper.isActivityOf(top, "com.google.android.gms.ads.AdActivity");
                    if (isAdActivity && !top.isFinishing()) {
                        top.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdUtils.appendAndLog(new StringBuilder("[Admob] [激励] 关闭："), owner.owner.owner.adId, "third");

        owner.owner.owner.notifyClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AdLog.d("third", "[Admob] [激励] show失败，adId：" + owner.owner.owner.adId + " code：" + adError.getCode() + " message：" + adError.toString());

        // -4001 marks a show failure; the SDK code and a message built from tag, adId and the
        // error go along with it.
        owner.owner.owner.notifyShowFailed(-4001, adError.getCode(),
                owner.owner.owner.tag + " | adId = "+ owner.owner.owner.adId +" | " + adError.toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing loadedAd first means the wrapper no longer offers an ad that has already been
        // shown.
        owner.owner.owner.loadedAd = null;

        AdUtils.appendAndLog(new StringBuilder("[Admob] [激励] show成功："), owner.owner.owner.adId, "third");

        int type = AdHelper.sourceIdToType(owner.owner.owner.adSourceId);

        if (type > -1) {
            owner.owner.owner.notifyShownBySource(type);
        } else {
            owner.owner.owner.notifyShown();
        }
    }
}
