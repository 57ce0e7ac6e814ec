package app.news

import android.view.View
import app.page.PageItem

object NewsViewHelper {

    /** Gives [page] its fragment's [view] (null while the fragment has none). */
    @JvmStatic
    fun bind(page: PageItem, view: View?) {
        page.view = view
    }
}
