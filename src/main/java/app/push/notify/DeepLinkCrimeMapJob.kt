/*
 * Turns a city crime report response into an FcmPush with notice type 22 and hands it to the
 * shared PushNotifyTask. Both the report and a display config are serialised to JSON with Gson.
 * The push is shown only while the task's isDeepLinkSent flag is still false.
 */
package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.network.rsp.CirmeReportPush
import com.gallatra.android.novanews.network.rsp.QueryCityReportResp
import com.google.gson.Gson

/**
 * 深链接犯罪地图：构造 FcmPush 并投递到 PushNotifyTask 处理（只投递一次）。
 */
internal class DeepLinkCrimeMapJob(
    private val pushTask: PushNotifyTask
) {

    suspend fun invoke(resp: QueryCityReportResp) {
        val crimeMapReportRsp = CirmeReportPush(
            resp.country, resp.adminName, resp.adminName,
            resp.cityName, resp.postalCode, resp.count1, resp.count2, resp.list
        )
        val pushConfig = PushConfig().apply {
            pushType = "22"
            lightScreen = 1
            needSound = 1
            needVibrate = 1
            showExpire = 0
            langscapeDisplay = 1
            receptionDisplay = 1
        }
        // pushId is left empty, and the task is told the push came from "DeepLink_Local" rather
        // than from a real FCM message.
        val crimeMapFcmPush = FcmPush().apply {
            noticeType = "22"
            pushId = ""
            config = Gson().toJson(pushConfig)
            crimeMapReportJson = Gson().toJson(crimeMapReportRsp)
        }
        // The flag is set before showing, so a later call on the same task skips the push even if
        // this show fails or is still running.
        if (!pushTask.isDeepLinkSent) {
            pushTask.isDeepLinkSent = true
            pushTask.showCrimeReportPush(crimeMapFcmPush, "DeepLink_Local")
        }
    }
}
