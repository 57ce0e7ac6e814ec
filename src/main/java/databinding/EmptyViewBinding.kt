package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** layout_push_news_empty once its stub is inflated: the push-news tab's empty view. */
class EmptyViewBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = EmptyViewBinding(view)
    }
}

/** The notices page's binding, under the package its posted tasks import it from. */
typealias FragmentNoticeBinding = app.ui.binding.FragmentNoticeBinding
