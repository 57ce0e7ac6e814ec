package app.share2

import com.facebook.internal.e_2

object ShareClientHolder {
  /**
   * Created on first access of the holder; every caller shares this one instance.
   */
  val helper: e_2 = e_2()
}
