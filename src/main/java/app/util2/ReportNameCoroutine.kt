/*
 * Reports the author or media source of a news item through the user service, then tells the
 * reader whether the report went through. UserIdHolder.show is called on the caller's context
 * before the request, and UserIdHolder.hide after it. The request itself runs on the IO
 * dispatcher, and its outcome decides between a single-button dialog and a failure toast.
 */
package app.util2

import androidx.fragment.app.FragmentManager
import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.collectAll

        suspend fun FragmentManager.reportName(news: News) {
            UserIdHolder.show(this)
            val reportMedia = withContext(Dispatchers.IO) {
                // The result counts as success only when it carries no error and its data has code
                // 0; any other outcome, including missing data, gives false.
                UserServiceHolder.instance.collectAll {
                    // Post items report the author's userId from realPostContent, and Discuss
                    // items from realElectionContent, with 0 when that content is null; every
                    // other type reports its mediaId. All three requests send type 3.
                    if (news.objType == ObjTypeEnum.Post.type) {
                        it.reportUser(
                            hashMapOf(
                                "type" to 3,
                                "user_id" to (news.realPostContent?.userId ?: 0L)
                            )
                        )
                    } else if (news.objType == ObjTypeEnum.Discuss.type) {
                        it.reportUser(
                            hashMapOf(
                                "type" to 3,
                                "user_id" to (news.realElectionContent?.userId ?: 0L)
                            )
                        )
                    } else {
                        it.reportMedia(
                            hashMapOf(
                                "type" to 3,
                                "media_id" to news.mediaId
                            )
                        )
                    }
                }.let {
                    (it.error == null && it.data?.code == 0)
                }
            }
            // Runs back on the caller's context once the request returns, before either message is
            // shown.
            UserIdHolder.hide()
            if (reportMedia) {
                // The dialog's third argument is built from mediaId, for Post and Discuss reports
                // as well.
                CommonSingleBtnDialog.newInstance(
                    StringRes.App_ReportUserPop_Title,
                    StringRes.App_ReportUserPop_Tips,
                    "report_name_" + news.mediaId
                ).show(this)
            } else {
                ViewUtils.showToast(StringRes.App_Report_Submit_Fail)
            }
        }
