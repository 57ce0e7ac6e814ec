package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for fragment_earthquake: the earthquake list under its pull to refresh. */
class FragmentEarthquakeBinding(val swipeRefresh: SwipeRefreshLayout) : ViewBinding {
    val list: RecyclerView = swipeRefresh.findViewById(R.id.list)!!

    override fun getRoot(): SwipeRefreshLayout = swipeRefresh

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentEarthquakeBinding =
            FragmentEarthquakeBinding(inflater.inflate(R.layout.fragment_earthquake, parent, false) as SwipeRefreshLayout)
    }
}
