/*
 * For the signed-in user, builds a request flow from a click handler and collects it through the
 * user service under an enabled retry policy that uses CancellationFilter. Answers go to a
 * callback dispatcher tied to the view model. With no current user it does nothing.
 */
package app.home

import api.UserCenter
import api.UserServiceHolder
import app.dispatch5.CallbackDispatcher
import retry.RetryPolicy
import app.ui.action.MultiActionClickHandler

suspend fun updateNoticeConfCoroutine(viewModel: NoticeViewModel) {
        UserCenter.getCurrentUser()?.let { user ->
            val clickHandler = MultiActionClickHandler(user, 10)
            val fetchFlow = UserServiceHolder.instance.fetchFlow(clickHandler)
            val policy = RetryPolicy(
                enabled = true,
                exceptionFilter = CancellationFilter()
            )
            val dispatcher = CallbackDispatcher(viewModel, 17)
            UserServiceHolder.instance.collectWithRetry(
                fetchFlow,
                policy,
                dispatcher
            ) {}
        }
    }

/** The answer flow of [action], a dispatcher kind that calls NewsApi (MultiActionClickHandler 10: the notice switches). */
@Suppress("UNCHECKED_CAST")
private fun <S> http.RequestDispatcher<S>.fetchFlow(action: (Any?) -> Any?) =
    app.network.fetchFlow(this) { action(it) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<Any?>> }
