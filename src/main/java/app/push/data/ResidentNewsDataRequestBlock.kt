/*
 * Inlined at each call site, so callers invoke getResidentPushNews directly with req.
 */
package app.push.data

import api.NewsApi
import com.gallatra.android.novanews.network.req.PushReq

internal suspend inline fun NewsApi.ResidentNewsDataRequestBlock(req: PushReq) =
            getResidentPushNews(req)
