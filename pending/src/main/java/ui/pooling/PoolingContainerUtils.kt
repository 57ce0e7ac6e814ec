/*
 * Tells pooling-container listeners that views are being detached. dispatchDetach walks the
 * descendants of the given view and makes sure each one has a listener holder stored under
 * POOLING_LISTENER_HOLDER_TAG. It then calls onDetach on that holder's listeners.
 */
package ui.pooling

import android.view.View
import com.gallatra.android.novanews.R
import viewtree.DescendantViewsBlock

object PoolingContainerUtils {
  val POOLING_LISTENER_HOLDER_TAG: Int = R.id.pooling_container_listener_holder_tag

  val IS_POOLING_CONTAINER_TAG: Int = R.id.is_pooling_container_tag

  fun dispatchDetach(view: View) {
    for (child in sequence<View>(DescendantViewsBlock(view, null))) {
      var holder = child.getTag(POOLING_LISTENER_HOLDER_TAG) as PoolingContainerListenerHolder?
      if (holder == null) {
        holder = PoolingContainerListenerHolder()
        child.setTag(POOLING_LISTENER_HOLDER_TAG, holder)
      }
      val listeners = holder.listeners
      // Listeners are notified from the last registered to the first
      for (i in listeners.lastIndex downTo 0) {
        listeners[i].onDetach()
      }
    }
  }


}
