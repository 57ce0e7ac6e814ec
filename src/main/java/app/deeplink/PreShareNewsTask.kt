/*
 * Turns an incoming share link into extras on the splash activity's intent. PreShareNewsTask.run
 * accepts only two URI forms. It reads an args or code query parameter, falling back to the
 * target_url inside the al_applink_data bundle extra. It builds a JSONObject either by decoding
 * args or by asking the user service for the share info of the code. Activity shares only mark the
 * intent. Otherwise a news_id starts a full-content load whose NewsCallback launches NewsSaveTask
 * in the activity's lifecycle scope, and NewsSaveTask writes the ids onto the same Intent once a
 * local lookup finishes.
 */
package app.deeplink

import request.collectAll

import android.content.Intent
import android.net.Uri
import android.util.Log
import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.NewsLoadService
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.GetShareInfoByCodeResp
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.optimobi.ads.admanager.log.ThrowableLogHelper
import json.JsonUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.util2.NotificationChannels

class PreShareNewsTask(
    private val uri: Uri,
    private val activity: SplashActivity,
    private val intent: Intent
) {


    /**
     * Returns quietly on a non-matching URI, and every failure inside the try is logged and
     * swallowed, so the caller never sees an exception from here.
     */
    suspend  fun run(){
        val scheme = uri.scheme
        val host = uri.host
        val path = uri.path
        (Log.e("preShareNews", "uri=$uri,scheme=$scheme,host=$host,path=$path"))
        // The custom scheme must use the app's own package name as host; for the https form, a
        // null path makes the prefix test false.
        if (!((scheme == "sharenews" && host == activity.packageName) ||
                    (scheme == "https" && host == "www.share-links.example" && path?.startsWith("/share/2010033") == true))
        ) {
            return
        }

        try {
            // Both start as "" rather than null, and the literal text "null" is treated the same
            // as missing.
            var args: String? = uri.getQueryParameter("args") ?: ""
            var code: String? = uri.getQueryParameter("code") ?: ""
            (Log.e("preShareNews", "uri args=$args | code=$code"))

            // 参数为空执行
            if ((args.isNullOrEmpty() || "null" == args) && (code.isNullOrEmpty() || "null" == code)) {
                (Log.e("preShareNews", "uri args and code isEmpty"))

                // 从 al_applink_data 的 target_url 中解析 args 和 code
                val applinkData = intent.getBundleExtra("al_applink_data")
                applinkData?.let {
                    var targetUrl = it.getString("target_url") ?: ""
                    // getQueryParameter decodes "+" as a space, so literal plus signs are escaped
                    // first to survive into args and code.
                    targetUrl = targetUrl.replace("+","%2B")
                    (Log.e("preShareNews", "targetUrl : $targetUrl"))
                    args = Uri.parse(targetUrl).getQueryParameter("args") ?: ""
                    code = Uri.parse(targetUrl).getQueryParameter("code") ?: ""
                    (Log.e("preShareNews", "targetUrl args : $args | code : $code"))
                }
            }
            var jsonObject: JSONObject? = null
            // args is at least "" here, so the non-null assertion cannot fail, and decoding runs
            // only when there is text.
            if (args!!.isNotEmpty()) {
                var json = NotificationChannels.decode(args!!)
                (Log.e("preShareNews", "args=$json"))
                // Malformed decoded text yields null, which lets the code path below still be
                // tried.
                jsonObject = runCatching {
                    JSONObject(json)
                }.getOrNull()
            }

            // code is used only when args produced no object.
            if (jsonObject == null && code!!.isNotEmpty()) {
                (Log.e("preShareNews", "code=$code"))
                val result = withContext(Dispatchers.IO) {
                    collectAll(UserServiceHolder.instance) { impl ->
                        impl.getShareInfoByCode(
                            hashMapOf(
                                "code" to code
                            )
                        )
                    }
                }
                // A response of an unexpected type throws ClassCastException and ends in the catch
                // below; a null anywhere in the chain leaves jsonObject null.
                val baseResponse = result.data as BaseResponse<*>?
                val getShareInfoByCodeResp = baseResponse?.data as GetShareInfoByCodeResp?
                val param = getShareInfoByCodeResp?.param
                param?.let {
                    jsonObject = kotlin.runCatching {
                        // The param object is serialised and reparsed, so both sources end up as
                        // the same JSONObject form.
                        JSONObject(JsonUtils.toJson(it))
                    }.getOrNull()
                }
            }

            (Log.e("preShareNews", "jsonObject=$jsonObject"))
            if (jsonObject == null)
                return

            jsonObject?.let {
                // An activity share only sets the from marker: no news is loaded and eventFrom and
                // eventSource stay unset.
                if ("activity" == it.optString("type") || (path?.contains("/activity") == true)) {
                    intent.putExtra("intent_param_from", 100024)
                    return
                }

                val newsStrId = it.optString("news_id")
                (Log.e("preShareNews", "newsStrId=$newsStrId"))

                // These are set before the id is checked, so they are set even when news_id is
                // missing.
                activity.eventFrom = "FB_Share"
                activity.eventSource = "Share"

                // A missing id maps to -1 and skips loading; "12345" loads news 12345, while a
                // non-numeric id throws NumberFormatException into the catch.
                var newsId = if (newsStrId.isNotEmpty()) newsStrId.toLong() else -1L
                if (newsId != -1L) {
                    // optInt gives 0 when obj_type is absent, and the same value is passed on to
                    // the callback.
                    NewsLoadService.getFullContentNews(
                        newsId,
                        it.optInt("obj_type"),
                        NewsCallback(activity, intent, newsId, it.optInt("obj_type"))
                        )
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            (Log.e("preShareNews", "error : " + ThrowableLogHelper.exception(e)))
        }
    }


}

class NewsSaveTask(
    private val activity: SplashActivity,
    private val intent: Intent,
    private val newsId: Long,
    private val objType: Int,
    private val news: News
) {

    suspend fun run(){
        // Stays 0 when no stored row is found or the lookup throws, and 0 is still written to the
        // intent.
        var newsAutoId: Long = 0
        withContext(Dispatchers.IO) {
            try {
                var dbRepo = activity.repository.value
                val findNews = dbRepo.getNewsByNewsId(news.newsId)
                Log.e("preShareNews", "数据库查询 : " + JsonUtils.toJson(findNews))
                findNews?.let {
                    newsAutoId = it.id
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }



        try {
            // The lookup above suspends, so the activity may have finished in the meantime; the
            // intent is then left untouched.
            if (activity?.isFinishing != false || activity?.isDestroyed != false) {
                return
            }
            intent!!.putExtra("intent_param_from", 100019)
            intent!!.putExtra("news_id", newsId)
            intent!!.putExtra("news_auto_id", newsAutoId)
            intent!!.putExtra("obj_type", objType)
            (Log.e("preShareNews", "保存新闻到mmkv : $newsId | $newsAutoId"))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/** The shared news has been fetched: its ids go onto the splash's intent (NewsSaveTask). */
class NewsCallback(
    private val activity: SplashActivity,
    private val intent: Intent,
    private val newsId: Long,
    private val objType: Int
) : NewsLoadService.DailyNewsCallback {
    /**
     * A null result is ignored; the launched coroutine is cancelled along with the activity's
     * lifecycle.
     */
    override fun onSuccess(news: News?) {
        news ?: return
        activity.lifecycleScope.launch { NewsSaveTask(activity, intent, newsId, objType, news).run() }
    }
}
