/*
 * Receives AdMob full-screen events for one loaded app-open ad and forwards them to the
 * AdmobAppOpenAd reached through owner.owner. Clicks and impressions choose the typed or untyped
 * base call from AdHelper.sourceIdToType of the stored adSourceId. Dismissal and show failure are
 * forwarded with the unit id. Clicks also count toward a remote limit that closes the ad screen.
 */
package ads.admob2;

import app.activity.ActivityTracker;
import app.config.RemoteConfig;
import app.dispatch2.AdUtils;
import app.events.ActivityMemoryHelper;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.optimobi.ads.admanager.log.AdLog;

public final class AdmobAppOpenContentCallback extends FullScreenContentCallback {

    /**
     * The load callback that created this object; only its owner field is used, to reach the ad
     * wrapper.
     */
    public final AdmobAppOpenLoadCallback owner;

    public AdmobAppOpenContentCallback(AdmobAppOpenLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        StringBuilder sb = new StringBuilder("[Admob] [开屏] 点击，adId：");
        AdmobAppOpenLoadCallback instance = this.owner;
        AdUtils.appendAndLog(sb, instance.owner.adUnitId, "third");
        // A type above -1 goes to e(type); otherwise d() is called. Impressions use the same split
        // with n(type) and m().
        int sourceIdToType = AdHelper.sourceIdToType(instance.owner.adSourceId);
        if (sourceIdToType > -1) {
            instance.owner.e(sourceIdToType);
        } else {
            instance.owner.d();
        }
        instance.owner.clickCount++;
        RemoteConfig cloudConfigManager = RemoteConfig.getInstance();
        // A limit of zero or less turns the check off. With a limit of 2, the second click since
        // the last x() finishes the top AdActivity if it is still open.
        int clickLimit = cloudConfigManager.config.getAdmobClickLimitCount();
        if (clickLimit > 0) {
            AdmobAppOpenAd admobOpenAd = instance.owner;
            if (admobOpenAd.clickCount >= clickLimit) {
                Activity currentActivity = ActivityTracker.ActivityStack.instance.currentActivity();
                if (currentActivity != null && ActivityMemoryHelper.isActivityNamed(currentActivity, "com.google.android.gms.ads.AdActivity") && !currentActivity.isFinishing()) {
                    currentActivity.finish();
                }
            }
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        StringBuilder k;
        k = new StringBuilder("[Admob] [开屏] 关闭，adId：");
        AdmobAppOpenLoadCallback instance = this.owner;
        AdUtils.appendAndLog(k, instance.owner.adUnitId, "third");

        instance.owner.f();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AdmobAppOpenLoadCallback instance = this.owner;
        AdLog.d("third",  "[Admob] [开屏] show失败，adId：" + instance.owner.adUnitId + " code：" + adError.getCode() + " message：" + adError.toString());

        // Passes -4001 with the SDK error code and a message built from logTag, the unit id and
        // the error text.
        instance.owner.l(-4001, adError.getCode(), instance.owner.logTag + " | adId = " + instance.owner.adUnitId + " | " + adError.toString());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        StringBuilder k;
        k = new StringBuilder("[Admob] [开屏] show成功，adId：");
        AdmobAppOpenLoadCallback instance = this.owner;
        AdUtils.appendAndLog(k, instance.owner.adUnitId, "third");

        // Uses adSourceId as set at load or refreshed by x() just before showing.
        int sourceIdToType = AdHelper.sourceIdToType(instance.owner.adSourceId);
        if (sourceIdToType > -1) {
            instance.owner.n(sourceIdToType);
        } else {
            instance.owner.m();
        }
    }
}
