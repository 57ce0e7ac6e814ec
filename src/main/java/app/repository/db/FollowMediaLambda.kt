/*
 * Applies a follow status to a media source by setting it on the object, saving the media, then
 * updating local news rows for that media id.
 */
package app.repository.db

import com.gallatra.android.novanews.model.NewsMediaV2

suspend fun DbNewsRepository.followMedia(media: NewsMediaV2, followStatus: Int) {
    try{
        val mediaId = media.mediaId
        if(followStatus == 0){
            db.getFavoriteDao().getNewsByPage(mediaId)
        }
        media.followStatus = followStatus
        db.getCommentDao().saveMedia(media)
        db.getLocalNewsDao().updateFollowed(mediaId, followStatus)
    }catch (e: Throwable){
        e.message
    }
}
