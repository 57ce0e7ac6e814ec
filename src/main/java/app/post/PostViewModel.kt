/*
 * Holds the state for composing a user post: size and length limits, live results for subject and
 * detail requests, the picked media files, and the id set and duplicate list that
 * SubjectPagingSource fills while paging. getOrCreateSelectedFile keeps one SelectedFile per uri
 * and media type, locking selectedFiles for the lookup. postUserContentEvent posts one event per
 * post, coded by whether its city is the current service city, a followed city, or neither. The
 * temp cache path is built both by tempCacheDir and by clearTempCache.
 */
package app.post

import android.app.Application
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.location.CityLocator
import app.news2.CityFollowCache
import app.repository.db.DbNewsRepository
import eventbus.EventBusHolder
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.PostUserContentEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.ElectionDetailInfoRsp
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.network.rsp.UgcDetailInfoRsp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.optimobi.ads.admanager.log.ThrowableLogHelper
import java.io.File
import util.FileUtils

class PostViewModel : ViewModel() {
    var news: News? = null
    var loading: Boolean = false
    val maxContentLength = 4000
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    val maxFileSize = 5 * 1024 * 1024
    val maxTitleLength = 2000
    /**
     * 300 * 1024 = 307,200 bytes.
     */
    val maxImageSize = 300 * 1024
    val maxVideoDuration = 10 * 60
    /**
     * 50 * 1024 = 51,200 bytes.
     */
    val maxThumbnailSize = 50 * 1024


    // 状态管理
    val subjectListResult = MutableLiveData<Triple<Boolean, List<SubjectResp>, Int>>()
    /**
     * The Boolean and the detail object are posted together as one Pair, and the detail may be
     * null.
     */
    val ugcDetailResult = MutableLiveData<Pair<Boolean, UgcDetailInfoRsp?>>()
    val electionDetailResult = MutableLiveData<Pair<Boolean, ElectionDetailInfoRsp>>()


    // 媒体文件跟踪
    val selectedFiles = ArrayList<SelectedFile>()


    /**
     * The File is built only on first access and is not created on disk here.
     */
    val tempCacheDir: Lazy<File> = lazy {
        val context: Context = NewsApplication.appContext
        File("${context.cacheDir.absolutePath}${File.separator}temp_post_cache")
    }

    /** The news kept on the device, where a new post is stored. */
    val dbRepository by lazy { DbNewsRepository() }

    /**
     * SubjectPagingSource clears this set and the list below on each page-1 load and fills them
     * during every load.
     */
    val seenSubjectIds = HashSet<Long>()  // 存储已见过的主题ID
    val duplicateSubjects = ArrayList<SubjectResp>() // 存储重复的主题


    /**
     * 获取或创建 SelectedFile 条目，如果已存在相同的 Uri 和 MediaType，则返回现有的
     */
    fun getOrCreateSelectedFile(uri: Uri, mediaType: Int): SelectedFile {
        // Any Throwable in the lookup is reported and answered with a new SelectedFile, so callers
        // always get a value back.
        return try {
            // Holding the lock across find and add stops two callers that lock this list from
            // adding the same uri and type twice.
            synchronized(selectedFiles) {
                val existingFile = selectedFiles.find { it.selectFile == uri && it.mediaType == mediaType }
                existingFile ?: SelectedFile(uri, mediaType).also {
                    selectedFiles.add(it)
                }
            }
        } catch (e: Throwable) {
            // Reporting is guarded so a Crashlytics failure cannot escape the catch.
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("getCacheInfo", ThrowableLogHelper.exception(e))
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e1: Exception) {
                e1.toString()
            }
            // This fallback is not added to selectedFiles.
            SelectedFile(uri, mediaType)
        }
    }


    /**
     * 获取uri，对应文件的后缀名信息
     */
    fun getFileExtension(context: Application, uri: Uri): String? {
        // The extension comes from the resolver's MIME type, for example image/jpeg gives jpg. The
        // result is null when no mapping exists.
        val mimeType = context.contentResolver.getType(uri)
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    }


    /**
     * 跟踪已选择的媒体文件
     */
    class SelectedFile(val selectFile: Uri, val mediaType: Int) {
        var filePath: String = ""
        var file: File? = null

        fun hasFilePath() = filePath.isNotEmpty()

        /** The picked picture, and the uploaded url kept in filePath, under the names the post's upload reads. */
        val uri: Uri get() = selectFile
        var mimeType: String
            get() = filePath
            set(value) { filePath = value }
        fun hasMimeType() = hasFilePath()
        /**
         * True only when a File is set and it exists on disk.
         */
        fun fileExists() = file != null && file!!.exists()
    }

    /**
     * Event code 1 means the current service city, 2 a followed city and 0 neither. Each path
     * posts exactly one event, then returns. An empty cityId skips the first check but is still
     * compared with each followed city.
     */
    suspend fun postUserContentEvent(news: News) {
        val cityId = news.userContent?.cityId ?: ""
        val area3 = news.userContent?.area3 ?: ""
        if (cityId.isNotEmpty()) {
            if (cityId == CityLocator.getCurrentServiceCityId()) {
                val event = PostUserContentEvent(1, news)
                EventBusHolder.getBus()?.postEvent(false, PostUserContentEvent::class.java.name, event)
                return
            }
        }
        val followCities = CityFollowCache.refreshFollowCities()
        followCities.forEach {
            if (it.isSameCity(cityId, area3)) {
                //关注城市
                val event = PostUserContentEvent(2, news)
                EventBusHolder.getBus()?.postEvent(false, PostUserContentEvent::class.java.name, event)
                return
            }
        }
        // Reached when no city matched.
        val event = PostUserContentEvent(0, news)
        EventBusHolder.getBus()?.postEvent(false, PostUserContentEvent::class.java.name, event)
    }


    // 清理临时缓存目录
    fun clearTempCache() {
        // Builds the same path as tempCacheDir instead of reading it, so clearing does not force
        // that lazy value.
        val context: Context = NewsApplication.appContext
        val tempDir = File("${context.cacheDir.absolutePath}${File.separator}temp_post_cache")
        FileUtils.delete(tempDir)
    }

    /** The picked media, as the media picker's reopening reads them (ClickActionHandler 12). */
    val items: List<SelectedFile> get() = selectedFiles
}
