/*
 * Runs on the main thread after the config fetch and calls the native owner's loadAd with the
 * stored ad id and config string.
 */
package app.tasks;

public final class TradplusNativeMainThreadLoad implements Runnable {
    public final TradplusNativeLoadTask task;
    public final String defaultConfigStr;

    public TradplusNativeMainThreadLoad(TradplusNativeLoadTask adPlatformTradplusNativeLoadTask, String str) {
        this.task = adPlatformTradplusNativeLoadTask;
        this.defaultConfigStr = str;
    }

    @Override
    public void run() {
        this.task.owner.loadAd(this.task.adId, this.defaultConfigStr);
    }
}
