package lock

import android.app.KeyguardManager
import android.content.Context

object ScreenLockUtils {

    /** True while the keyguard shows, so that the user cannot see a heads-up push. */
    fun isLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
}
