/*
 * Chooses the delete endpoint by content type: Post items go to deleteUgcContent, and every other
 * type goes to deleteElectionContent.
 */
package app.ui.action

import api.NewsApi
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog
import kotlin.Pair

internal suspend fun DelUserContentRequestContinuation(
    service: NewsApi,
    dialog: DelUserContentDialog
): BaseResponse<*>? = if (dialog.objType == ObjTypeEnum.Post.type) {
    // Both calls send the item id as a string under the key news_id.
    service.deleteUgcContent(hashMapOf(Pair("news_id", dialog.newsId.toString())))
} else {
    service.deleteElectionContent(hashMapOf(Pair("news_id", dialog.newsId.toString())))
}
