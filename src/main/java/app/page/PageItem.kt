package app.page

import android.view.View

/** A page of a paged screen, with the view its fragment shows once it has one. */
class PageItem {
    var view: View? = null
}
