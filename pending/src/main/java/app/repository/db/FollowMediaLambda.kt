package app.repository.db

import com.gallatra.android.novanews.model.NewsMediaV2

suspend fun DbNewsRepository.followMedia(media: NewsMediaV2, followStatus: Int) {
    try{
        val mediaId = media.mediaId
        if(followStatus == 0){
            db.newsDao2().getNewsByPage(mediaId)
        }
        // Set the status on the object before saving so the stored row carries it.
        media.followStatus = followStatus
        db.newsMediaStore().saveMedia(media)
        db.newsDao().getNewsPage(mediaId,followStatus)
    }catch (e: Throwable){
        e.message
    }
}
