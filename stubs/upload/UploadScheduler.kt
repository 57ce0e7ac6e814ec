package upload

import android.content.Context
import android.util.Log
import recorder.EventRecorder

/**
 * Stand-in for the analytics recorder SDK's upload scheduler (not served): a scheduled upload
 * only logs how many saved events are kept on the device; none is uploaded.
 */
class UploadScheduler private constructor() {
    fun schedule(delayMillis: Long, context: Context, type: Int) {
        Log.i("UploadScheduler", "upload $type in $delayMillis ms: ${EventRecorder.events.size} events kept")
    }

    companion object {
        @JvmStatic
        val instance = UploadScheduler()
    }
}
