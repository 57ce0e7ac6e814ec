/*
 * Inline NewsApi extension that returns whatever getResidentPushNews yields for the request.
 */
package app.push.data

import api.NewsApi
import com.gallatra.android.novanews.network.req.PushReq

internal suspend inline fun NewsApi.ResidentNewsDataOnlyRequestBlock(req: PushReq) =
    getResidentPushNews(req)
