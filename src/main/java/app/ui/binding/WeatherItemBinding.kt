package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for view_weather_item, merged into a WeatherItem: its "?" icon. */
class WeatherItemBinding(private val rootView: ViewGroup) : ViewBinding {
    val qaIcon: AppCompatImageView = rootView.findViewById(R.id.qa_icon)!!

    /** The figure, its unit, the coloured card that stands for the unit (the UV index), and the row's tap area (CallbackDispatcher 10). */
    val indexValue: android.widget.TextView = rootView.findViewById(R.id.index_value)!!
    val unit: android.widget.TextView = rootView.findViewById(R.id.unit)!!
    val cardColor: android.view.View = rootView.findViewById(R.id.card_color)!!
    val cardText: android.widget.TextView = rootView.findViewById(R.id.card_text)!!
    val clickArea: android.view.View = rootView.findViewById(R.id.click_area)!!

    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WeatherItemBinding {
            inflater.inflate(R.layout.view_weather_item, parent, true)
            return WeatherItemBinding(parent)
        }
    }
}
