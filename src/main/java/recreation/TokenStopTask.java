package recreation;

/** Hands the relaunched activity's token to its LifecycleCheckCallbacks (DeferredTask kind 3). */
public final class TokenStopTask implements Runnable {
    private final ActivityRecreationHelper.LifecycleCheckCallbacks callbacks;
    private final Object token;

    public TokenStopTask(ActivityRecreationHelper.LifecycleCheckCallbacks callbacks, Object token) {
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.currentlyRecreatingToken = token;
    }
}
