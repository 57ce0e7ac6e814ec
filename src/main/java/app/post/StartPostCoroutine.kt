/*
 * Submits a user post, preparing images first when any are given. For each image URI, concurrent
 * tasks build compressed variants (media types 1, 2 and 3), limited by a shared semaphore, and add
 * them to one shared list. After all tasks are joined, files still lacking a URL are uploaded and
 * the URLs are grouped back per source image. The post is then sent with city, subject and quote
 * data, and the returned news is stored locally. Every outcome is reported through
 * viewModel.ugcDetailResult as a Pair; each failure posts (false, null) and returns at once.
 */
package app.post

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LifecycleOwner as t_2
import result.ApiException
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.PostContentImage
import com.gallatra.android.novanews.network.rsp.SubjectResp
import util.ImageLoader2
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import app.ads.session.AdSessionUtils
import app.popup.PostSuccessTipPop
import app.post.PostViewModel.SelectedFile
import request.collectAll
import api.UserServiceHolder
import upload.ImageUploadTask

/**
 * 提交帖子
 */
internal class StartPostCoroutine(
    private val viewModel: PostViewModel,
    private val imageUris: List<Uri>,
    private val lifecycleOwner: t_2,
    private val addWatermark: Boolean,
    private val content: String,
    private val city: City,
    private val subjects: List<SubjectResp>,
) {
    /**
     * The image tasks are launched as children of the given scope, and this call suspends until
     * they and the network request finish.
     */
    suspend operator fun invoke(
        scope: CoroutineScope
    ) {
        // Reset before each submission; it is set to true only when the server answers with error
        // code -5020.
        viewModel.loading = false

        val contentList = arrayListOf<PostContentImage>()

        // 处理依赖图片的操作
        var hasError = false

        // With no images this whole stage is skipped, contentList stays empty and no img_list key
        // is sent.
        if (imageUris.isNotEmpty()) {
            val selectedFileList = arrayListOf<SelectedFile>()

            // 限制同时处理的任务数
            val semaphore = Semaphore(3)

            val jobList = arrayListOf<Job>()
            // sourceIndex goes into the temp file names, so variants of different images get
            // distinct names, such as "0_Big.<ext>" and "1_Big.<ext>".
            imageUris.forEachIndexed {sourceIndex, uri ->
                if (addWatermark) {
                    jobList += scope.launch {
                        OriginalImageTask(
                            semaphore, viewModel, uri, selectedFileList, sourceIndex
                        ).execute()
                    }
                }
                jobList += scope.launch {
                    BigImageTask(
                        semaphore, viewModel, uri, selectedFileList, sourceIndex
                    ).execute()
                }
                jobList += scope.launch {
                    ThumbImageTask(
                        semaphore, viewModel, uri, selectedFileList, sourceIndex
                    ).execute()
                }
            }

            // selectedFileList is filled from inside the tasks, so it is read only after every job
            // has finished.
            joinAll(*jobList.toTypedArray())
            jobList.clear()

            // A variant passes if it already has a URL from an earlier attempt or a local file;
            // one whose extension lookup returned null has neither, and the post fails.
            selectedFileList.forEach { selectedFile ->
                if(!selectedFile.hasMimeType() && !selectedFile.fileExists()){
                    hasError = true
                }
            }

            if(hasError){
                viewModel.ugcDetailResult.postValue(Pair(false, null))
                return
            }

            // 收集需要上传的本地文件
            val launchUploadFileList = arrayListOf<File>()
            selectedFileList.forEach { selectedFile ->
                selectedFile.file?.let { file ->
                    if(file.exists()){
                        launchUploadFileList.add(file)
                    }
                }
            }

            // resultMap maps each uploaded file's path to its URL; the upload itself runs on the
            // IO dispatcher.
            val context = NewsApplication.appContext
            val resultMap = withContext(Dispatchers.IO){
                ImageUploadTask(
                    launchUploadFileList, context, lifecycleOwner
                ).execute()
            }

            // 编辑url
            resultMap.forEach { (filePath, url) ->
                selectedFileList.find { it.file?.absolutePath == filePath }?.mimeType = url
            }

            // 检测是否仍然有上传失败的图片
            selectedFileList.forEach { selectedFile ->
                if(!selectedFile.hasMimeType()){
                    hasError = true
                }
            }

            if(hasError){
                viewModel.ugcDetailResult.postValue(Pair(false, null))
                return
            }

            // 组装图片列表
            selectedFileList.groupBy { it.uri }.forEach { (uri, selectedFileListPartial) ->
                // 提取出来源图的宽高
                val bitmapOptions = BitmapFactory.Options().apply {
                    // Only the bounds of the source image are decoded, so no bitmap is allocated;
                    // width and height describe the original URI, not the compressed variants.
                    inJustDecodeBounds = true
                }

                NewsApplication.appContext.contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream, null, bitmapOptions)
                }

                val width = bitmapOptions.outWidth
                val height = bitmapOptions.outHeight

                var urlMime = ""
                var urlBig = ""
                var urlThumb = ""
                // Type 1 fills urlMime, type 2 fills urlBig and type 3 fills urlThumb; a type that
                // was not produced leaves its string empty.
                selectedFileListPartial.forEach {selectedFile ->
                    when(selectedFile.mediaType){
                        1 -> {
                            urlMime = selectedFile.mimeType
                        }
                        2 -> {
                            urlBig = selectedFile.mimeType
                        }
                        3 -> {
                            urlThumb = selectedFile.mimeType
                        }
                    }
                }
                // Big and thumb URLs are required; urlMime may stay empty when addWatermark is
                // false.
                if(urlBig.orEmpty().isEmpty() || urlThumb.orEmpty().isEmpty()){
                    hasError = true
                }
                contentList.add(
                    PostContentImage(
                        urlMime,
                        urlBig,
                        urlThumb,
                        width,
                        height,
                    )
                )
            }

            if(hasError){
                viewModel.ugcDetailResult.postValue(Pair(false, null))
                return
            }
        }

        // 开始提交数据
        val tmpClientId = UUID.randomUUID().toString()
        val postParams = HashMap<String, Any>().apply {
            put("content", content)
            put("admin_city_name", city.stateName)
            put("city_name", city.cityName)
            put("city_id", city.serviceCityId)
            // Coordinates are sent as strings built by string templates, not as numbers.
            put("lat", "${city.lat}")
            put("lon", "${city.lng}")
            put("client_id", tmpClientId)
            if(subjects.isNotEmpty()){
                put("subject_id_list", subjects)
            }
            if(contentList.isNotEmpty()){
                put("img_list", contentList)
            }

            // When the view model holds a news item, the post quotes it by id and type and sets
            // sync_to_comment to 1.
            viewModel.news?.also {news ->
                put("quote_id", news.newsId)
                put("quote_type", news.objType)
                put("sync_to_comment", 1)
            }
        }

        // collectAll returns a wrapper carrying either response data or the exception that was
        // raised.
        val resp = collectAll(UserServiceHolder){
            it.postUgcContent(postParams)
        }

        val data = resp.data
        val exception = resp.exception

        // Code -5020 only sets the loading flag; the request still counts as failed by the check
        // below.
        if (exception != null && exception is ApiException) {
            if (exception.code == -5020) {
                viewModel.loading = true
            }
        }

        // Success requires a non-null response, isSuccess() and non-null inner data.
        if(data == null || !data.isSuccess() || data.data == null){
            viewModel.ugcDetailResult.postValue(Pair(false, null))
            return
        }

        data.data?.also {detailInfoRsp ->
            detailInfoRsp.news?.also { news ->
                news.newsId = news.realPostContent?.newsId ?: 0L
                viewModel.dbRepository.insertUpdateNews(news)
                viewModel.dbRepository.getNewsByNewsId(news.newsId)?.also { localNews ->
                    localNews.userContent = localNews.realPostContent
                    viewModel.postUserContentEvent(localNews)
                    PostSuccessTipPop.cachedNews = localNews
                }
            }
        }
        viewModel.ugcDetailResult.postValue(Pair(true, data.data))
    }

    /**
     * Builds the type 1 variant of one image, compressed to maxContentLength bounds and
     * maxFileSize.
     */
    class OriginalImageTask(
        private val semaphore: Semaphore,
        private val viewModel: PostViewModel,
        private val uri: Uri,
        private val selectedFileList: ArrayList<SelectedFile>,
        private val sourceIndex: Int,
    ) {
        /**
         * The permit is released in finally, so an exception or cancellation during compression
         * does not leak it.
         */
        suspend fun execute() {
            semaphore.acquire()
            try {
                // 原尺寸
                val originalImageSelectedFile = viewModel.getOrCreateSelectedFile(
                    uri, 1
                )
                // The variant is added before any work is done, so a variant whose file could not
                // be created still reaches the checks in invoke.
                selectedFileList.add(originalImageSelectedFile)
                // getOrCreateSelectedFile returns the view model's entry for this URI and type, so
                // a URL or file left from an earlier attempt is reused and no new compression is
                // done.
                if (!originalImageSelectedFile.hasMimeType()) {
                    if (!originalImageSelectedFile.fileExists()) {
                        // When no extension is found, no file is set and the variant later fails
                        // the check in invoke.
                        viewModel.getFileExtension(
                            NewsApplication.appContext, uri
                        )?.also { fileExtension ->
                            // 原始尺寸图
                            val originalImageFile = TempCacheFiles.newCacheFile(
                                NewsApplication.appContext,
                                "${sourceIndex}_Original.${fileExtension}"
                            )

                            ImageLoader2.compressWithWatermark(
                                context = NewsApplication.appContext,
                                sourceFile = uri,
                                width = viewModel.maxContentLength,
                                height = viewModel.maxContentLength,
                                maxFileSize = viewModel.maxFileSize,
                                logoResId = R.drawable.icon_picture_watermark,
                                targetFile = originalImageFile
                            )

                            // Setting the file marks the variant for upload in invoke.
                            originalImageSelectedFile.file = originalImageFile
                        }
                    }
                }
            }finally {
                semaphore.release()
            }
        }
    }

    /**
     * Builds the type 2 variant as a "_Big" file, bounded by maxTitleLength and maxImageSize; the
     * flow matches the type 1 task.
     */
    class BigImageTask(
        private val semaphore: Semaphore,
        private val viewModel: PostViewModel,
        private val uri: Uri,
        private val selectedFileList: ArrayList<SelectedFile>,
        private val sourceIndex: Int,
    ) {
        suspend fun execute() {
            semaphore.acquire()
            try {
                // 大图
                val bigImageSelectedFile = viewModel.getOrCreateSelectedFile(
                    uri, 2
                )
                selectedFileList.add(bigImageSelectedFile)
                if (!bigImageSelectedFile.hasMimeType()) {
                    // Compression is skipped when a file from an earlier attempt still exists.
                    if (!bigImageSelectedFile.fileExists()) {
                        viewModel.getFileExtension(
                            NewsApplication.appContext, uri
                        )?.also { fileExtension ->
                            // 大图
                            val bigImageFile = TempCacheFiles.newCacheFile(
                                NewsApplication.appContext,
                                "${sourceIndex}_Big.${fileExtension}"
                            )

                            ImageLoader2.compressWithWatermark(
                                context = NewsApplication.appContext,
                                sourceFile = uri,
                                width = viewModel.maxTitleLength,
                                height = viewModel.maxTitleLength,
                                maxFileSize = viewModel.maxImageSize,
                                logoResId = R.drawable.icon_picture_watermark,
                                targetFile = bigImageFile
                            )

                            bigImageSelectedFile.file = bigImageFile
                        }
                    }
                }
            }finally {
                semaphore.release()
            }
        }
    }

    /**
     * Builds the type 3 variant as a "_ThumbFile" file, bounded by maxVideoDuration and
     * maxThumbnailSize; the flow matches the other two tasks.
     */
    class ThumbImageTask(
        private val semaphore: Semaphore,
        private val viewModel: PostViewModel,
        private val uri: Uri,
        private val selectedFileList: ArrayList<SelectedFile>,
        private val sourceIndex: Int,
    ) {
        suspend fun execute() {
            semaphore.acquire()
            try {
                // 缩略图
                val thumbImageSelectedFile = viewModel.getOrCreateSelectedFile(
                    uri, 3
                )
                selectedFileList.add(thumbImageSelectedFile)
                if (!thumbImageSelectedFile.hasMimeType()) {
                    // Compression is skipped when a file from an earlier attempt still exists.
                    if (!thumbImageSelectedFile.fileExists()) {
                        viewModel.getFileExtension(
                            NewsApplication.appContext, uri
                        )?.also { fileExtension ->
                            // 缩略图
                            val thumbImageFile = TempCacheFiles.newCacheFile(
                                NewsApplication.appContext,
                                "${sourceIndex}_ThumbFile.${fileExtension}"
                            )

                            ImageLoader2.compressWithWatermark(
                                context = NewsApplication.appContext,
                                sourceFile = uri,
                                width = viewModel.maxVideoDuration,
                                height = viewModel.maxVideoDuration,
                                maxFileSize = viewModel.maxThumbnailSize,
                                logoResId = R.drawable.icon_picture_watermark,
                                targetFile = thumbImageFile
                            )

                            thumbImageSelectedFile.file = thumbImageFile
                        }
                    }
                }
            }finally {
                // Releasing here lets one of the waiting tasks acquire the permit.
                semaphore.release()
            }
        }
    }
}
