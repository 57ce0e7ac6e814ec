/*
 * Wraps an already inflated news preview view and resolves its date, weather, temperature, unit
 * and list views once, as the binding is constructed; bind only wraps the view it is given and
 * inflates nothing.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R

/** layout_news (in item_add_news_desk_widget_tip): the news widget's preview: date, weather and titles. */
class LayoutNewsBinding(root: View) : InflatedBinding(root) {
    val tvDate: TextView = find(R.id.tv_date)
    val ivWeather: ImageView = find(R.id.iv_weather)
    val tvTemp: TextView = find(R.id.tv_temp)
    val tvUnit: TextView = find(R.id.tv_unit)
    val rvNews: ListView = find(R.id.rv_news)

    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutNewsBinding = LayoutNewsBinding(rootView)
    }
}
