package app.news.home

import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import decoration.DividerItemDecoration as NewsDividerDecoration

class DividerDecider(val fragment: NorLocalFragment) : NewsDividerDecoration.DividerDrawListener {
    // Draws the divider unless the item at this position says otherwise
    override fun shouldDrawDivider(position: Int): Boolean {
        // A null adapter, list or item yields true; an item that is not a NewsModel throws at the
        // cast.
        return (fragment.adapter?.currentList?.get(position) as NewsModel?)?.checkDrawDivider() ?: true
    }

}
