package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import databinding.LayoutNewsBinding

/** item_news_paragraph_content: a plain text paragraph of the news detail. */
class NewsParagraphBinding(root: View) : InflatedBinding(root) {
    val newsContent: TextView = find(R.id.news_content)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): NewsParagraphBinding =
            NewsParagraphBinding(inflateLayout(inflater, R.layout.item_news_paragraph_content, parent, attach))
    }
}

/**
 * item_add_news_desk_widget_tip: the news detail's row that offers the news desk widget, with a
 * preview of it (layoutNews) or its picture (clDefImg) when there is no news to show.
 */
class AddNewsDeskWidgetBinding(
    private val rootView: ConstraintLayout,
    val clDefImg: ConstraintLayout,
    val layoutNews: LayoutNewsBinding,
    val tvAdd: AppCompatTextView,
    val tvMore: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
