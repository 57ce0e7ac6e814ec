package app.home;

import com.gallatra.android.novanews.model.NewsLiveData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import app.util2.NewsCoroutineScopes;

/**
 * 类功能描述：新闻请求失败时的回调处理类。
 */
public final class LiveNewsErrorCallback implements Function1 {
    public final NewsViewModel viewModel;
    public final int mode;
    public final NewsLiveData liveData;

    public LiveNewsErrorCallback(NewsViewModel viewModel, int mode, NewsLiveData liveData) {
        this.viewModel = viewModel;
        this.mode = mode;
        this.liveData = liveData;
    }

    /**
     * Failure handler keyed on shortsPage rather than a separate retry counter. This class never
     * increments it and only resets it to 0 once it reaches 3.
     */
    @Override
    public final Object invoke(Object error) {
        Throwable err = (Throwable) error;
        NewsViewModel vm = this.viewModel;
        if (vm.shortsPage >= 3) {
            vm.shortsPage = 0;
            NewsLiveData data = this.liveData;
            int mode = this.mode;
            // Here mode 1, not 0, sets both no-network flags and starts HeadLinesPostJob. Other
            // modes set hotNewsFirstLoad and post an empty list to hotNewsData.
            if (mode == 1) {
                data.setNoNetWork(true);
                data.setNotifyNoNetwork(true);
                js.j0_2 scope = androidx.lifecycle.u0_2.a(vm);
                qs.b_2 context = js.z0_2.b;
                NewsCoroutineScopes.NewsCoroutineExceptionHandler handler = NewsCoroutineScopes.exceptionHandler;
                context.getClass();
                js.i_2.c(scope, CoroutineContext.Element.a_2.d(context, handler), null, new HeadLinesPostJob(vm, data, null), 2);
            } else {
                vm.hotNewsFirstLoad = true;
                data.setNews(new ArrayList());
                vm.hotNewsData.postValue(data);
            }
            return Unit.INSTANCE;
        } else {
            // Below 3, ArgsDecoder is started with the same mode.
            js.j0_2 scope = androidx.lifecycle.u0_2.a(vm);
            qs.b_2 context = js.z0_2.b;
            NewsCoroutineScopes.NewsCoroutineExceptionHandler handler = NewsCoroutineScopes.exceptionHandler;
            context.getClass();
            js.i_2.c(scope, CoroutineContext.Element.a_2.d(context, handler), null, new ArgsDecoder(this.mode, null, vm), 2);
            return Unit.INSTANCE;
        }
    }
}
