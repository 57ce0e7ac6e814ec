// Google's event transport store provider and an HEVC/Dolby Vision codec string parser that the shipped build
// merged into MediaPermissionHandler: copies of those libraries' internals. Left in pending/ for good (README).
package app.action

import android.Manifest
import android.content.Context
import androidx.lifecycle.u_2
import app.colors.DialogDismissListener
import app.permission.PermissionRequester
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.facebook.internal.x_2
import js.i_2
import ve.t_2

class MediaPermissionProvider(val host: Any?) : qe.b_2<Any> {
    override fun get(): Any {
        // In this role host must be an x_2 whose u is a Context.
        val u = (host as x_2).u as Context
        val intValue = t_2.w
        return t_2(u, "com.google.android.datatransport.events", intValue)
    }

    companion object {
        fun parseCodecString(p: y1.p_2): MediaPermissionHandler? {
            p.G(2)
            // Profile is vc without its low bit; level joins that low bit, as bit 5, with bits 3
            // to 7 of the next value. For example, 0x10 and 0x30 give "hev1.08.06".
            var `vc` = p.t()
            val profile = `vc` shr 1
            val level = ((p.t() shr 3) and 0x1f) or ((`vc` and 1) shl 5)
            // Only profiles 4, 5, 7, 8 and 9 get a prefix; any other returns null.
            val compatibilityFlags = profile != 4 && profile != 5 && profile != 7
            val codecPrefix: String
            if (!compatibilityFlags) {
                codecPrefix = "dvhe"
            } else {
                if (profile == 8) {
                    codecPrefix = "hev1"
                } else {
                    if (profile != 9) {
                        return null
                    }
                    codecPrefix = "avc3"
                }
            }
            return MediaPermissionHandler("$codecPrefix.0$profile" + (if (level >= 10) "." else ".0") + level)
        }
    }
}
