package app.actions

import android.graphics.Bitmap
import app.push.notify.PushNotifyLambda

/**
 * Kind 17: the push's second image load (its original image url) hands its bitmap, or null when
 * that load failed too, to the push's notify lambda.
 */
class ActionLambda(private val target: Any?, private val kind: Int) : (Bitmap?) -> Any? {
    override fun invoke(bitmap: Bitmap?): Any? {
        when (kind) {
            17 -> (target as PushNotifyLambda).invoke(bitmap)
        }
        return Unit
    }
}
