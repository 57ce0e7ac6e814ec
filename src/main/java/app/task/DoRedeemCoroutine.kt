/*
 * Redeems one points item. It shows a loading state, sends the exchange request on the IO
 * dispatcher, and folds a transport error or an unsuccessful response into one failure value. A
 * failure logs Redeem_Failed with a code and shows a failure toast. A success logs
 * Redeem_Successful, saves the returned points off the main thread, shows them and a toast, then
 * reloads the page.
 */
package app.task

import result.ApiException
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.TaskPointsGoodsListRsp
import com.gallatra.android.novanews.network.rsp.TaskUserPointsResp
import com.gallatra.android.novanews.ui.task.TaskActivity
import analytics.AnalyticsLogger
import analytics.DensityUtil
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.R.string as StringRes
import api.NewsApi
import api.UserServiceHolder
import request.collectAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doRedeemCoroutine(activity: TaskActivity, pointsGoodsList: TaskPointsGoodsListRsp) {
    activity.showLoading()
    val retExchange = withContext(Dispatchers.IO) {
        // A missing itemId is sent as 0.
        collectAll(UserServiceHolder.instance) { api: NewsApi ->
            api.exchangePointsGoods(hashMapOf("item_id" to (pointsGoodsList.itemId ?: 0)))
        }
    }
    // A transport error takes priority; otherwise a response whose isSuccess() is false becomes an
    // ApiException carrying its code and message, so both kinds of failure reach the same branch
    // below.
    val baseResult = retExchange.data as BaseResponse<*>?
    val error = retExchange.error ?: baseResult?.takeUnless { it.isSuccess() }?.let { ApiException(it.code, it.message) }
    if (error != null || baseResult == null) {
        // Only an ApiException has a server code to log; any other failure, including a null body
        // with no error, is logged with Code "no_net".
        if (error is ApiException) {
            AnalyticsLogger.logEventWithFourParams(
                "Redeem_Failed",
                "day_type",
                (pointsGoodsList.dayType ?: 0).toString(),
                "Code",
                error.code.toString()
            )
        } else {
            AnalyticsLogger.logEventWithFourParams(
                "Redeem_Failed",
                "day_type",
                (pointsGoodsList.dayType ?: 0).toString(),
                "Code",
                "no_net"
            )
        }
        activity.hideLoading()
        val string2 = activity.getString(
            StringRes.App_Common_Action_Fail
        )
        DensityUtil.showToast(
            string2
        )
        return
    }
    AnalyticsLogger.logEventWithTwoParams(
        "Redeem_Successful",
        "day_type",
        (pointsGoodsList.dayType ?: 0).toString()
    )
    val userPoints = (baseResult.data as TaskUserPointsResp?)?.userPoints
    // saveUserPoints finishes on the IO dispatcher before the activity is updated below. A null
    // data body or a null userPoints passes null along.
    withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
        saveUserPoints(userPoints)
    }
    // Reads the same field again, so the activity shows the same value that was just saved.
    val refreshedPoints = (baseResult.data as TaskUserPointsResp?)?.userPoints
    activity.updateUserPoints(
        refreshedPoints
    )
    val string = activity.getString(
        StringRes.App_Tasks41
    )
    DensityUtil.showToast(
        string
    )
    // The page reloads the points and the rewards the redemption changed.
    activity.loadData()
}
