package phone

import android.content.Context
import android.media.AudioManager

object CallStateChecker {

    /** True during a phone or VoIP call, read from the audio mode (no phone permission needed). */
    fun isInCall(context: Context): Boolean {
        val mode = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
    }
}
