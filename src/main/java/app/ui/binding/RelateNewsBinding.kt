package app.ui.binding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for fragment_relate_news: the related news, pulled to refresh, with a line for no news or no network. */
class RelateNewsBinding(val refreshLayout: SwipeRefreshLayout) : ViewBinding {
    val list: RecyclerView = refreshLayout.findViewById(R.id.list)!!
    val tvState: TextView = refreshLayout.findViewById(R.id.tv_state)!!

    override fun getRoot(): SwipeRefreshLayout = refreshLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            RelateNewsBinding(inflater.inflate(R.layout.fragment_relate_news, null, false) as SwipeRefreshLayout)
    }
}
