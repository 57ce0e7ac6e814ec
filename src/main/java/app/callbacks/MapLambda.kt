package app.callbacks

import api.NewsApi
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

/** The NewsApi request that a request map is sent with; kind 1 reports the shown pushes. */
class MapLambda(private val map: HashMap<String, Any>, private val kind: Int) : (NewsApi) -> Flow<BaseResponse<Void>> {
    override fun invoke(api: NewsApi): Flow<BaseResponse<Void>> = api.reportPushResult(map)
}
