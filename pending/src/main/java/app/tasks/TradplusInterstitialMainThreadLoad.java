/*
 * Main-thread half of the first load: calls the owner's loadAd with the task's ad id and the
 * config fetched in the background; a null config only skips setDefaultConfig.
 */
package app.tasks;

public final class TradplusInterstitialMainThreadLoad implements Runnable {
    public final TradplusInterstitialLoadTask task;
    public final String defaultConfigStr;

    public TradplusInterstitialMainThreadLoad(TradplusInterstitialLoadTask adPlatformTradplusInterstitialLoadTask, String str) {
        this.task = adPlatformTradplusInterstitialLoadTask;
        this.defaultConfigStr = str;
    }

    @Override
    public void run() {
        this.task.owner.loadAd(this.task.adId, this.defaultConfigStr);
    }
}
