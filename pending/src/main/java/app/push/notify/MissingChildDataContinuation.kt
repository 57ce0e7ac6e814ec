package app.push.notify

import request.collectAll

import api.UserServiceHolder

// 按 id 请求走失儿童数据。
class MissingChildDataContinuation(
    private val missingChildId: String
) {
    /**
     * The id is sent as the only request parameter, under the key "id".
     */
    suspend operator fun invoke(): ResultResource? {
        return collectAll(UserServiceHolder.instance) {
            val pars = HashMap<String, Any>()
            pars["id"] = missingChildId
            getUsMissingChildDetail(pars)
        }
    }
}
