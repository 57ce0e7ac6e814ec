package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for fragment_earthquake: the earthquake list under its pull to refresh, in a frame that also takes the empty and no-network views. */
class FragmentEarthquakeBinding(val contentView: FrameLayout) : ViewBinding {
    val swipeRefresh: SwipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh)!!
    val list: RecyclerView = contentView.findViewById(R.id.list)!!

    override fun getRoot(): FrameLayout = contentView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentEarthquakeBinding =
            FragmentEarthquakeBinding(inflater.inflate(R.layout.fragment_earthquake, parent, false) as FrameLayout)
    }
}
