/*
 * Either starts account deletion or clears the logout state, depending on the show flag set at
 * construction. With show true, it launches DelAccountTask on the view model's scope, using the IO
 * dispatcher combined with the shared NewsCoroutineScopes exception handler. With show false, it
 * calls emitLogoutState(false) directly on the calling thread.
 */
package app.home;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.ViewModelKt;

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

    @Override
    public final Object invoke() {
        if (this.show) {
            DelAccountTask delAccountTask = new DelAccountTask(this.viewModel);
            MeViewModel meViewModel = this.viewModel;
            CoroutineScope scope = ViewModelKt.getViewModelScope(meViewModel);
            CoroutineDispatcher context = Dispatchers.getIO();
            NewsCoroutineScopes.NewsCoroutineExceptionHandler handler = NewsCoroutineScopes.exceptionHandler;
            context.getClass();
            // Because the handler is part of the launch context, an exception thrown by
            // DelAccountTask goes to that handler. The job is cancelled when the view model's
            // scope is cleared.
            BuildersKt.launch(scope, CoroutineContext.Element.DefaultImpls.plus(context, handler), CoroutineStart.DEFAULT, (s, continuation) -> delAccountTask.invoke(continuation));
        } else {
            this.viewModel.emitLogoutState(false);
        }
        return Unit.INSTANCE;
    }
}
