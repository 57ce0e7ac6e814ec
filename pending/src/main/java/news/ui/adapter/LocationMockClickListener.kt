/*
 * Handles clicks for one of two uses picked by type. Type 0 marks a News read, recolors its title
 * through NewsReadStateViewHolder and forwards a CLICK_NEW click. Any other type reads the two
 * number inputs of a location mock dialog and dismisses it. target and activity are cast on each
 * click, so objects that don't match the type throw ClassCastException.
 */
package news.ui.adapter

import android.view.View

import app.model.reaction.ClickAction
import app.ui.binding.InputDialogBinding

import com.gallatra.android.novanews.core.location.mock.LocationMockDialogFragment
import com.gallatra.android.novanews.model.News

class LocationMockClickListener : View.OnClickListener {

    val target: Any
    // 0: news click on a NewsReadStateViewHolder, otherwise the location mock dialog's confirm
    val type: Int
    val activity: Any

    constructor(type: Int, target: Any, activity: Any) {
        this.type = type
        this.target = target
        this.activity = activity
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val news = target as News
                // Set before updateReadState so the title is drawn in the read color.
                news.isRead = 1
                val viewHolder = activity as NewsReadStateViewHolder
                viewHolder.updateReadState(news)
                viewHolder.onClickLister(v, news, ClickAction.CLICK_NEW)
            }
            else -> {
                val binding = target as InputDialogBinding
                val dialogFragment = activity as LocationMockDialogFragment
                try {
                    val longitude = binding.secondInput.text.toString().toDouble()
                    val latitude = binding.firstInput.text.toString().toDouble()
                    dialogFragment.dismissAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
