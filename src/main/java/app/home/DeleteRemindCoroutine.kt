/*
 * Deletes one remind on the server and reports the outcome through the view model's LiveData. run
 * sets loading, sends the request on the IO dispatcher through collectAll, clears loading, and
 * then posts a (remindId, success) pair. The class is itself a suspend function of CoroutineScope,
 * so an instance can be handed straight to launch.
 */
package app.home

import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.collectAll

class DeleteRemindCoroutine(val viewModel: NoticeViewModel, val remindId:Long) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    suspend fun run() {
        viewModel.loading.postValue(true);
        val (data, throwable) =
            withContext(Dispatchers.IO) {
                val params = HashMap<String, String>()
                params["remind_id"] = remindId.toString()
                params["delete_all"] = "0"
                collectAll(UserServiceHolder.instance) { service -> service.deleteRemind(params) }
            }
        viewModel.loading.postValue(false);
        // The data is cast to a nullable BaseResponse, so a missing body is reported as a failure
        // just like a thrown error.
        val rsp = data as BaseResponse<*>?
        if (throwable != null || rsp == null) {
            viewModel.pairState.postValue(Pair(remindId, false));
        } else if (rsp.code == 0 && rsp.data != null) {
            // The local row is removed only after the server returns code 0 with data, so any
            // failed call leaves the cached remind in place.
            viewModel.database.getPushDao().deleteComment(remindId)
            viewModel.pairState.postValue(Pair(remindId, true))
        } else {
            viewModel.pairState.postValue(Pair(remindId, false));
        }
    }

    /** The form the notice page's delete launches (ClickActionLambda 0). */
    constructor(viewModel: NoticeViewModel, remindId: Long, completion: Any?) : this(viewModel, remindId)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()
}
