/*
 * Requests the details of one missing child by its id through the user service and returns the
 * wrapped API result.
 */
package app.push.notify

import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.ChildInfo
import request.collectAll
import result.ApiResult

import api.UserServiceHolder

// 按 id 请求走失儿童数据。
class MissingChildDataContinuation(
    private val missingChildId: String
) {
    suspend operator fun invoke(): ApiResult<BaseResponse<ChildInfo>> {
        return collectAll(UserServiceHolder.instance) {
            val pars = HashMap<String, Any>()
            // The id is the only request parameter and is sent under the key id.
            pars["id"] = missingChildId
            it.getUsMissingChildDetail(pars)
        }
    }
}
