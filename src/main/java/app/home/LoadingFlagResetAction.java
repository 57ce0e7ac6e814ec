/*
 * Clears one of two logout flags on the MeViewModel. If local is true, false is posted to
 * forcedLogoutState; otherwise it is posted to logoutState.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 类功能描述：根据标志将对应的登出状态重置为 false 的回调类
 */
public final class LoadingFlagResetAction implements Function0 {

    public final boolean local;

    public final MeViewModel viewModel;

    public LoadingFlagResetAction(boolean z, MeViewModel meViewModel) {
        this.local = z;
        this.viewModel = meViewModel;
    }

    @Override
    public final Object invoke() {
        if (this.local) {
            // postValue lets this reset run off the main thread; LiveData delivers the value to
            // observers on the main thread afterwards.
            this.viewModel.forcedLogoutState.postValue(Boolean.FALSE);
        } else {
            this.viewModel.logoutState.postValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
