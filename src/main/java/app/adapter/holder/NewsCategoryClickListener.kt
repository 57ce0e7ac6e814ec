/*
 * Adapts a view click into the discovery holder's category callback, passing the position and
 * category captured when the listener was created.
 */
package app.adapter.holder

import android.view.View
import com.gallatra.android.novanews.network.rsp.NewsTopCategory

class NewsCategoryClickListener(
    private val holder: DiscoveryViewHolder, private val position: Int,
    private val category: NewsTopCategory
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        holder.onClickListener.invoke(position, category)
    }

}
