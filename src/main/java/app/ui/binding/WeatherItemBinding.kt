package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for view_weather_item, merged into a WeatherItem: its "?" icon. */
class WeatherItemBinding(private val rootView: ViewGroup) : ViewBinding {
    val qaIcon: AppCompatImageView = rootView.findViewById(R.id.qa_icon)!!

    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WeatherItemBinding {
            inflater.inflate(R.layout.view_weather_item, parent, true)
            return WeatherItemBinding(parent)
        }
    }
}
