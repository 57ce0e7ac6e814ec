/*
 * Receives a refresh flag and a selected index. It refreshes the daily fragment when the flag is
 * true, then starts InitAdapterCoroutine for that index on the fragment's lifecycle scope with the
 * IO dispatcher.
 */
package app.home;

import com.gallatra.android.novanews.ui.home.HomeDailyFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ui.binding.HomeDailyBinding;

/**
 * 类功能描述：首页刷新回调
 * <p>
 * 需要刷新时先刷新页面，然后按选中的位置启动协程。
 */
public final class HomeDailyRefreshCallback implements Function2 {
    public final HomeDailyFragment fragment;
    public final HomeDailyBinding binding;

    public HomeDailyRefreshCallback(HomeDailyFragment fragment, HomeDailyBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final Object invoke(Object refresh, Object index) {
        // Both arguments arrive untyped and are cast and unboxed here, so a null or wrongly typed
        // argument throws before the refresh or the launch happens.
        boolean isRefresh = (Boolean) refresh;
        int selectedIndex = (Integer) index;
        HomeDailyFragment fragment = this.fragment;
        if (isRefresh) {
            fragment.refresh();
        }
        HomeDailyBinding binding = this.binding;
        // The coroutine is launched whether or not a refresh happened, and only after refresh()
        // has returned. Because it is bound to the fragment's lifecycle scope, it is cancelled
        // when that lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new InitAdapterCoroutine(binding, selectedIndex).run(continuation));
        return Unit.INSTANCE;
    }
}
