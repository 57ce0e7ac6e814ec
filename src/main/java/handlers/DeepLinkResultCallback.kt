package handlers

import androidx.activity.result.ActivityResultCallback

/** The end of a news detail opened from a city's feed: the feed keeps its place, nothing is reloaded. */
class DeepLinkResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {}
}
