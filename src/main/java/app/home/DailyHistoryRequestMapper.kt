/*
 * Turns a millisecond date, the view model's search word and a page number into a daily-history
 * request for the given API, as a function object.
 */
package app.home

import api.NewsApi
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import com.gallatra.android.novanews.network.req.DailyHistoryNewsReq
import java.text.SimpleDateFormat
import java.util.Locale

class DailyHistoryRequestMapper(
    private val date: Long,
    private val viewModel: NewsViewModel,
    private val page: Int
) : (NewsApi) -> Flow<BaseResponse<PageResponse<News>>> {
    
    override fun invoke(api: NewsApi): Flow<BaseResponse<PageResponse<News>>> {
        // Integer division truncates to whole seconds, so 90_500 ms becomes 90.
        val timestamp = date / 1000
        // Gives an eight-digit int in yyyyMMdd form, computed in the device's default time zone.
        val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date).toInt()
        val req = DailyHistoryNewsReq(timestamp, day, viewModel.searchWord, page)
        return api.getDailyHistoryNews(req)
    }
}
