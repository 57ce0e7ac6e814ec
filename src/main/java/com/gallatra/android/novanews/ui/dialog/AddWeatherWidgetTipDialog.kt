/*
 * Shows a dialog that previews a weather desk widget, filled from locally stored weather data for
 * the current city. createBinding inflates the layout, checks that each required child view
 * exists, and builds the binding. init casts that binding back, reads the current weather and the
 * hourly forecast off the main thread, and fills either the preview card or a no-data panel.
 * WeatherItemBinder fills one of four forecast slots and picks its day label from the slot index
 * and from whether the list starts today. Each of the dialog's three buttons only dismisses it.
 */
package com.gallatra.android.novanews.ui.dialog

import androidx.viewbinding.ViewBinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji2.text.o_2
import androidx.lifecycle.lifecycleScope
import binding.Binding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.WeatherInfo
import com.gallatra.android.novanews.weather.data.rangTempDesOneUnit
import com.gallatra.android.novanews.weather.data.tempDes
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import app.util2.EventTracker
import analytics.setOnSingleClickListener
import app.util.AppUtils
import app.util.ViewFinder
import app.ui.binding.DialogAddWeatherWidgetTipBinding
import app.ui.binding.LongWeatherWidgetTipBinding
import app.location.CityLocator
import app.repository.mmkv.MMKVWeatherRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The type parameter is ViewBinding, but createBinding returns a DialogAddWeatherWidgetTipBinding,
 * and both init and bindClickListeners cast the binding back to that type before using it.
 */
class AddWeatherWidgetTipDialog: BaseBindingDialogFragment<ViewBinding>() {
    override fun createBinding(): Binding {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_add_weather_widget_tip, null, false)
        // Id of the view being looked up; reported when a required view is missing
        var id = R.id.action_close
        // Each lookup leaves the block through return@run as soon as a view is missing. At that
        // point id still holds the id of the missing view, and the code after the block reports
        // it. Only a complete set of views reaches the return inside the block.
        run {
            val actionClose =
                ViewFinder.findChildView(id, inflate) as ShapeableImageView? ?: return@run
            id = R.id.card
            val card = ViewFinder.findChildView(id, inflate) as MaterialCardView? ?: return@run
            id = R.id.card_view
            val cardView = ViewFinder.findChildView(id, inflate) as MaterialCardView? ?: return@run
            id = R.id.layout_widget_tip
            val layoutWidgetTip =
                ViewFinder.findChildView(id, inflate) ?: return@run
            val binding = LongWeatherWidgetTipBinding.bind(layoutWidgetTip)
            id = R.id.news_content
            val mainClContent =
                ViewFinder.findChildView(id, inflate) as ConstraintLayout? ?: return@run
            // The cast is unchecked. A root view of another type throws ClassCastException instead
            // of the missing-view error below.
            val root = inflate as ConstraintLayout
            id = R.id.tv_add
            val tvAdd = ViewFinder.findChildView(id, inflate) as AppCompatTextView? ?: return@run
            id = R.id.tv_more
            val tvMore = ViewFinder.findChildView(id, inflate) as AppCompatTextView? ?: return@run
            id = R.id.tv_widget_dec
            val tvWidgetDec =
                ViewFinder.findChildView(id, inflate) as AppCompatTextView? ?: return@run
            id = R.id.tv_widget_title
            val tvWidgetTitle =
                ViewFinder.findChildView(id, inflate) as AppCompatTextView? ?: return@run
            return DialogAddWeatherWidgetTipBinding(
                root,
                actionClose,
                binding,
                tvAdd,
                tvMore
            )
        }
        // getResourceName turns the numeric id into a readable resource name for the exception
        // message.
        val resourceName = inflate.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun init() {
        EventTracker.logEvent("WidgetList_Show", "From", "Weather")
        val source = DeskWidgetHelper.DeskWidgetSource.Me
        // A null binding ends init without logging more or drawing anything.
        val b = (binding as DialogAddWeatherWidgetTipBinding?) ?: return
        // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled along with
        // the fragment. Repository reads run on Dispatchers.IO, and each withContext resumes on
        // the scope's main dispatcher before any view is touched.
        lifecycleScope.launch {
            val layoutWidgetTip = b.layoutWidgetTip
            val weatherInfo = withContext(Dispatchers.IO) {
                MMKVWeatherRepository.getLocalCurrentWeather(CityLocator.getCurrentCity())
            }
            // With no stored weather, the preview frame stays visible but its content is swapped
            // for the no-data panel. The panel's text and icon depend on o_2.e(activity). The
            // forecast is never read in this branch.
            if (null == weatherInfo) {
                layoutWidgetTip.root.visibility = View.VISIBLE
                layoutWidgetTip.rlContent.visibility = View.GONE
                layoutWidgetTip.llNoData.visibility = View.VISIBLE
                if (o_2.e(activity)) {
                    layoutWidgetTip.tvNoData.setText(R.string.App_NoData)
                    layoutWidgetTip.ivNoData.setImageResource(R.drawable.ic_newspaper)
                } else {
                    layoutWidgetTip.ivNoData.setImageResource(R.drawable.ic_no_network)
                    layoutWidgetTip.tvNoData.setText(R.string.App_Comment_Failed_Network)
                }
                return@launch
            }

            layoutWidgetTip.root.visibility = View.VISIBLE
            layoutWidgetTip.rlContent.visibility = View.VISIBLE
            layoutWidgetTip.llNoData.visibility = View.GONE
            // The large icon is drawn into a bitmap sized 104 by 105 dp, converted to pixels by
            // AppUtils.dpToPx.
            weatherInfo.bigResId.let { bigResId ->
                val bitmap = DeskWidgetHelper.getCodeDrawable(
                    requireActivity(),
                    bigResId,
                    AppUtils.dpToPx(104f).toFloat(),
                    AppUtils.dpToPx(105f).toFloat()
                )
                layoutWidgetTip.ivBigWeatherIcon.setImageBitmap(bitmap)
            }

            // When main is null, the temperature, unit and range views keep whatever text the
            // layout gave them.
            weatherInfo.main?.let { mainInfo ->
                layoutWidgetTip.tvTemp.text = mainInfo.tempDes
                layoutWidgetTip.tvTempUnit.text = WeatherConst.unit
                layoutWidgetTip.tvRangeTemp.text = mainInfo.rangTempDesOneUnit
            }

            // A null weather part leaves the description empty instead of null.
            layoutWidgetTip.tvMainDesc.text =
                weatherInfo.weather?.getMainDesc(requireActivity()) ?: ""

            // The cast to ArrayList gives a mutable list, so removeAt can drop the first entry
            // below.
            val nextWeatherList = withContext(Dispatchers.IO) {
                MMKVWeatherRepository.getHourlyForecast(CityLocator.getCurrentCity()) as ArrayList<WeatherInfo>
            }
            // With more than four entries the first one is dropped, so the list no longer starts today
            val startIsToday = if (nextWeatherList.size > 4) {
                nextWeatherList.removeAt(0)
                false
            } else true

            // Four slots are always bound. A slot past the end of the list gets null and is
            // hidden, so a three-entry list shows three slots.
            repeat(4) { position ->
                val size = nextWeatherList.size
                val weatherInfo = if (position < size) {
                    nextWeatherList.get(position)
                } else null
                when (position) {
                    0 -> WeatherItemBinder.bindWeatherItem(
                        requireContext(), position, startIsToday, weatherInfo,
                        layoutWidgetTip.llWeather1, layoutWidgetTip.tvTime1,
                        layoutWidgetTip.ivWeatherIcon1, layoutWidgetTip.tvTem1
                    )
                    1 -> WeatherItemBinder.bindWeatherItem(
                        requireContext(), position, startIsToday, weatherInfo,
                        layoutWidgetTip.llWeather2, layoutWidgetTip.tvTime2,
                        layoutWidgetTip.ivWeatherIcon2, layoutWidgetTip.tvTem2
                    )
                    2 -> WeatherItemBinder.bindWeatherItem(
                        requireContext(), position, startIsToday, weatherInfo,
                        layoutWidgetTip.llWeather3, layoutWidgetTip.tvTime3,
                        layoutWidgetTip.ivWeatherIcon3, layoutWidgetTip.tvTem3
                    )
                    3 -> WeatherItemBinder.bindWeatherItem(
                        requireContext(), position, startIsToday, weatherInfo,
                        layoutWidgetTip.llWeather4, layoutWidgetTip.tvTime4,
                        layoutWidgetTip.ivWeatherIcon4, layoutWidgetTip.tvTem4
                    )
                }
            }
        }
    }

    object WeatherItemBinder {
        fun bindWeatherItem(
            context: Context, position: Int, startIsToday: Boolean, weatherInfo: WeatherInfo?,
            layout: LinearLayout, timeView: TextView, iconView: ImageView, temView: TextView
        ) {
            // A slot without data is set to GONE. The else branch sets VISIBLE explicitly, so a
            // slot hidden earlier comes back when it is rebound with data.
            if (weatherInfo == null) {
                layout.visibility = View.GONE
            } else {
                // Only the first two slots get relative labels. With startIsToday true the labels
                // read Today, Tomorrow, weekday, weekday. With it false they read Tomorrow,
                // weekday, weekday, weekday. Each weekday label comes from that entry's
                // showWeekDayResId.
                val time = when (position) {
                    0 -> if (startIsToday) {
                        context.getString(R.string.App_Date_Today)
                    } else {
                        context.getString(R.string.App_Date_Tomorrow)
                    }
                    1 -> if (startIsToday) {
                        context.getString(R.string.App_Date_Tomorrow)
                    } else {
                        context.getString(weatherInfo.showWeekDayResId)
                    }
                    else -> context.getString(weatherInfo.showWeekDayResId)
                }
                layout.visibility = View.VISIBLE
                timeView.text = time
                iconView.setImageResource(weatherInfo.resId)
                // When main is null, the text is set to null, which TextView shows as empty.
                temView.text = weatherInfo.main?.rangTempDesOneUnit
            }
        }
    }

    /**
     * The close icon, the add button and the more button each call only dismiss.
     */
    override fun bindClickListeners() {
        val b = (binding as DialogAddWeatherWidgetTipBinding?) ?: return
        b.actionClose.setOnSingleClickListener {
            dismiss()
        }
        b.tvAdd.setOnSingleClickListener {
            dismiss()
        }
        b.tvMore.setOnSingleClickListener {
            dismiss()
        }
    }
}
