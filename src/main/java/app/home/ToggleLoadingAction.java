package app.home;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import app.util2.NewsCoroutineScopes;

/**
 * 类功能描述：标志为 true 时启动 DelAccountTask 协程，否则调用 emitLogoutState(false)。
 */
public final class ToggleLoadingAction implements Function0 {
    public final boolean show;
    public final MeViewModel viewModel;

    public ToggleLoadingAction(boolean z, MeViewModel meViewModel) {
        this.show = z;
        this.viewModel = meViewModel;
    }

    /**
     * Going by the code, show chooses between DelAccountTask and emitLogoutState(false); no
     * loading view is touched. The task runs with NewsCoroutineScopes.exceptionHandler in its
     * context.
     */
    @Override
    public final Object invoke() {
        if (this.show) {
            DelAccountTask delAccountTask = new DelAccountTask(this.viewModel);
            MeViewModel meViewModel = this.viewModel;
            js.j0_2 scope = androidx.lifecycle.u0_2.a(meViewModel);
            qs.b_2 context = js.z0_2.b;
            NewsCoroutineScopes.NewsCoroutineExceptionHandler handler = NewsCoroutineScopes.exceptionHandler;
            context.getClass();
            js.i_2.c(scope, CoroutineContext.Element.a_2.d(context, handler), null, delAccountTask, 2);
        } else {
            this.viewModel.emitLogoutState(false);
        }
        return Unit.INSTANCE;
    }
}
