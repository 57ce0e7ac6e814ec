/*
 * Sends a new photo URL to the user service and posts the outcome to uploadResult for observers.
 */
package app.userinfo

import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import request.collectAll

suspend fun UserInfoViewModel.updateUserPhotoCoroutine(photoUrl: String) {
    val dataMap = HashMap<String, String>()
    // An empty URL leaves the map empty, so the request carries no photo field.
    if (photoUrl.isNotEmpty()) {
        dataMap["photo"] = photoUrl
    }
    val (entity, error) = collectAll(UserServiceHolder.instance) {
        it.updateUserPhoto(dataMap)
    }
    // Posted as (success, message string res, photo)
    if (error != null || entity == null || entity.code != 0) {
        // Any failure reports the network-failure message.
        uploadResult.postValue(Triple(false, StringRes.App_Comment_Failed_Network, photoUrl))
        return
    }
    // On success, 0 stands in for the message resource.
    uploadResult.postValue(Triple(true, 0, photoUrl))
}
