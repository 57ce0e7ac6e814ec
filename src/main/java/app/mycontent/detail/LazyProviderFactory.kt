/*
 * Builds one object, chosen by index, on each call. Indexes 0, 1, 2 and 5 give a new
 * LoadingDialogFragment. Index 3 and any unlisted index give the NewsDb instance. Index 4 gives
 * the desk widget cache info read from MMKV. Fragments and cache info are created anew on every
 * call.
 */
package app.mycontent.detail

import json.JsonUtils
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.tencent.mmkv.MMKV

class LazyProviderFactory(val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> LoadingDialogFragment()
            1 -> LoadingDialogFragment()
            2 -> LoadingDialogFragment()
            3 -> NewsDb.Companion.getInstance(NewsApplication.appContext)
            4 -> {
                // A failed MMKV read is treated like a missing key: both yield an empty string,
                // and so a default CacheInfo.
                val json = try {
                    MMKV.defaultMMKV().decodeString("key_news_desk_widget_cache_info")
                        ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                if (json.isNotEmpty()) {
                    try {
                        val parsed = JsonUtils.fromJson(
                            json,
                            DeskWidgetHelper.CacheInfo::class.java
                        )!!
                        // Stored info whose version is not 1_01_05_000 is dropped in favour of a
                        // default CacheInfo.
                        if (parsed.version != 1_01_05_000) DeskWidgetHelper.CacheInfo() else parsed
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        DeskWidgetHelper.CacheInfo()
                    }
                } else DeskWidgetHelper.CacheInfo()
            }

            5 -> LoadingDialogFragment()
            else -> NewsDb.Companion.getInstance(NewsApplication.appContext)
        }
    }
}
