/*
 * Holds one Facebook CallbackManager for the whole process, created when the object is first used.
 */
package app.share2

import com.facebook.CallbackManager

object ShareClientHolder {
  val callbackManager: CallbackManager = CallbackManager.Factory.create()
}
