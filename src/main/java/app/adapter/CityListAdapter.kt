/*
 * Feeds a RecyclerView of cities in one of two modes fixed at construction: a browse list whose
 * first row shows the current location, or a search list that highlights the keyword and ends with
 * a row for reporting a city not found. getItemViewType picks a layout, onCreateViewHolder maps it
 * to one of three holders, and both onBindViewHolder overloads send each row to that holder's bind
 * method. Row clicks and the report form's submission all go back through the one
 * CitySelectListener. searchKeyword and showFindTip are read at bind time, so a change shows only
 * on rows bound after it.
 */
package app.adapter

import app.util2.EventTracker
import analytics.handleClick
import analytics.isFastClick
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter as ListAdapterBase
import app.colors.ColorRes
import com.gallatra.android.novanews.model.City
import app.ui.binding.CityFeedbackBinding
import app.ui.binding.ItemCityBinding
import app.ui.binding.ItemCityLocationBinding
import java.util.Locale
import app.location.CityLocator
import app.resources.LayoutIds
import com.gallatra.android.novanews.R.string as StringRes

class CityListAdapter(
    val searchMode: Boolean,
    val listener: CitySelectListener,
    val hideLocation: Boolean
): ListAdapterBase<City, RecyclerView.ViewHolder>(ITEM_CALLBACK) {
    companion object {
        val PAYLOAD_NONE = Any()
        /**
         * Because areItemsTheSame always returns false, DiffUtil matches no old row to a new one,
         * so each submitted list removes every old row and inserts every new one.
         */
        val ITEM_CALLBACK = object : DiffUtil.ItemCallback<City>() {
            override fun areItemsTheSame(
                oldItem: City,
                newItem: City
            ): Boolean = false

            override fun areContentsTheSame(
                oldItem: City,
                newItem: City
            ): Boolean = false

            override fun getChangePayload(oldItem: City, newItem: City): Any {
                return PAYLOAD_NONE
            }
        }
    }

    /**
     * Read when a search row is bound and matched case-insensitively against the city's full
     * display name; null or empty means no highlighting.
     */
    var searchKeyword: String? = null

    /** A search's [results], then the row that reports a city not found. */
    fun search(results: List<City>) = submitList(results + City())

    /**
     * Goes through search, so these results also get the trailing report row.
     */
    fun showResults(results: List<City>) = search(results)
    /**
     * Read by ReportHolder.updateEmptyState to decide whether the tip with the feedback link is
     * visible.
     */
    var showFindTip = true

    /**
     * onCitySelected's isSearch is false with a null city for the location row and true with the
     * bound city for a city row.
     */
    interface CitySelectListener {
        fun onCitySelected(isSearch: Boolean, city:City?)
        fun onCityInfoSubmitted(locality: String, subLocality: String, postCode: String)
    }

    /**
     * In search mode the layout follows the item: a row whose serviceCityId is null or empty
     * becomes the report row. Otherwise only position 0 is the location row, whatever its item
     * holds.
     */
    override fun getItemViewType(position: Int): Int {
        return if(searchMode) {
            val item = getItem(position)
            if(item?.serviceCityId.isNullOrEmpty()) {
                LayoutIds.item_search_city_report
            }
            else LayoutIds.item_city
        }
        else {
            if(position == 0) {
                LayoutIds.item_city_location
            }
            else LayoutIds.item_city
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when(holder) {
            is LocationHolder -> holder.bindLocation(item)
            is CityHolder -> holder.bindCity(item)
            is ReportHolder -> holder.updateEmptyState(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            LayoutIds.item_city_location -> {
                LocationHolder(ItemCityLocationBinding.inflate(inflater, parent, false))
            }
            LayoutIds.item_search_city_report -> {
                ReportHolder(CityFeedbackBinding.inflate(inflater, parent, false))
            }
            else -> CityHolder(ItemCityBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * A non-empty payload list rebinds through the same holder methods as a full bind. An empty
     * one falls through to the two-argument overload.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if(payloads.isNotEmpty()) {
            val item = getItem(position)
            when(holder) {
                is LocationHolder -> holder.bindLocation(item)
                is CityHolder -> holder.bindCity(item)
                is ReportHolder -> holder.updateEmptyState(position)
            }
        }
        else {
            onBindViewHolder(holder,position)
        }
    }
    /**
     * A packed ARGB colour int, used for every keyword highlight span in CityHolder.
     */
    val highlightColor = -1304039
    inner class LocationHolder(
        val binding: ItemCityLocationBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun bindLocation(city: City?) {
            // Hiding only locationLl leaves the row itself in the list, still taking position 0.
            if(hideLocation) {
                binding.locationLl.visibility = View.GONE
            }
            else {
                binding.tvLocation.text = CityLocator.getCurrentAddressLine()
                binding.locationLl.setOnClickListener {
                    // A null city tells the listener the current location was chosen rather than a
                    // listed city.
                    listener.onCitySelected(false, null)
                }
            }


        }
    }

    inner class CityHolder(val binding: ItemCityBinding): RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        /**
         * Kept so that onClick reports the city of the latest bind, since RecyclerView reuses
         * holders.
         */
        var city: City? = null
        fun bindCity(city: City?) {
            this.city = city
            binding.tvCity.text = if(city == null) ""
            else if(searchMode) {
                val fullDisplayName = city.fullDisplayName
                val ss: Spannable = SpannableString(fullDisplayName)
                val searchKey = searchKeyword
                // Spans are set on the original-case string at offsets found in its lowercased
                // copy, so both must have the same length.
                if (!searchKey.isNullOrEmpty() && !TextUtils.isEmpty(ss)) {
                    val key = searchKey.length
                    val text = ss.toString().lowercase(Locale.ROOT)
                    var start = text.indexOf(searchKey.lowercase(Locale.ROOT))
                    var span: ForegroundColorSpan? = null
                    var spanStart = -1
                    var end = -1
                    var newStart = start + key
                    // Traced with "new york new" and the key "new": the match at 0 gets a span
                    // over 0..3. The next search starts at 3 and finds 9; since 3 != 9 a new span
                    // covers 9..12. The next search returns -1 and the loop ends.
                    while (start != -1 && newStart <= text.length) {
                        // a match right after the previous one extends the same span
                        if (end != start) {
                            span =
                                ForegroundColorSpan(
                                   highlightColor
                                )
                            spanStart =
                                start//用来标记该记录哪个地方添加了ForegroundColorSpan
                        } else if (span == null) {
                            span =
                                ForegroundColorSpan(highlightColor)
                        }
                        // When a match starts exactly where the last one ended, the same span
                        // object is set again from the old spanStart. Spannable then moves it
                        // instead of adding a second span: "abab" with "ab" ends with one span
                        // over 0..4.
                        ss.setSpan(
                            span,
                            spanStart,
                            newStart,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        start = text.indexOf(searchKey.lowercase(Locale.ROOT), newStart)
                        end = newStart
                        newStart = start + key
                    }
                }
                ss
            }
            else city.fullDisplayName ?: ""
            // Set on every bind, but it always points at this holder, which reads the current
            // city.
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // isFastClick drops a tap that follows the previous one too closely, so the listener
            // is not called twice.
            if(isFastClick()) return
            listener.onCitySelected(true, city)
        }

    }

    inner class ReportHolder(val binding: CityFeedbackBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once for each inflated report row, so the link span, the submit handler and the
         * text watcher are not attached again when the row is rebound.
         */
        init {
            val context = binding.root.context
            val nofind = context.getString(StringRes.App_Countryfind_No)
            val feedback = context.getString(StringRes.App_Countryfind_Feedback)
            val messsge = "$nofind $feedback"
            val spannable = SpannableString(messsge)


            // The clickable range is the first occurrence of the feedback text in the joined
            // message.
            val start = messsge.indexOf(feedback)
            val end = start + feedback.length
            // Tapping the link opens the entry form and hides the tip that holds the link.
            spannable.setSpan(object: ClickableSpan(){
                override fun onClick(widget: View) {
                    EventTracker.logAnalyticsEvent("Citynofind_Feedback_Click")
                    binding.llAddCityInfo.visibility = View.VISIBLE
                    binding.tvOnFindTip.visibility = View.GONE
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the link look from the colour span below and drops the default
                    // underline.
                    ds.isUnderlineText = false
                }
            },start,end,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.c5)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.tvOnFindTip.text = spannable

            // Without a LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
            binding.tvOnFindTip.movementMethod = LinkMovementMethod.getInstance()

            binding.tvSubmit.handleClick {
                // Fields go in the listener's order: etCity as locality, etAdmin as subLocality,
                // etCode as postCode.
                listener.onCityInfoSubmitted(
                    binding.etCity.text.toString(),
                    binding.etAdmin.text.toString(),
                    binding.etCode.text.toString()
                )
            }
            binding.etCity.addTextChangedListener(object: TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Submit is enabled only while the city field has text. The other two fields
                    // may be empty.
                    binding.tvSubmit.isEnabled = (s?.length ?: 0) > 0
                }

            })
        }

        /**
         * resultCount 0 shows the empty block with the no-match title. Any other count hides it
         * and shows the feedback prompt instead.
         */
        fun updateEmptyState(resultCount: Int) {
            if(resultCount == 0) {
                binding.llEmpty.visibility = View.VISIBLE
                binding.tvTitleTip.setText(StringRes.App_NoMatchCity3)
            }
            else {
                binding.llEmpty.visibility = View.GONE
                binding.tvTitleTip.setText(StringRes.App_Countryfind_FeedbackTips)
            }
            // Each rebind collapses the form again, so it is open only after a tap on the link.
            binding.llAddCityInfo.visibility = View.GONE
            if(showFindTip) binding.tvOnFindTip.visibility = View.VISIBLE
            else binding.tvOnFindTip.visibility = View.GONE
            // Repeats the text watcher's rule, because rebinding a reused row does not fire
            // afterTextChanged.
            binding.tvSubmit.isEnabled = binding.etCity.length() > 0
        }

        /**
         * Clearing etCity fires its watcher, which disables submit.
         */
        fun clearInputs() {
            binding.etAdmin.setText("")
            binding.etCity.setText("")
            binding.etCode.setText("")
        }
    }

    // The report form's submit as ActionHandler 7 runs it: area, city and a note of a city not found
    /** The report row, as the submit click names it. */
    inner class FeedbackViewHolder(val binding: CityFeedbackBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Declared as a fun interface so that the lambda below can implement it.
     */
    fun interface FeedbackListener {
        fun onSubmit(area: String, city: String, description: String)
    }

    /** The form's fields handed on as the city info the listener takes (city, area, note). */
    val feedbackListener = FeedbackListener { area, city, description -> listener.onCityInfoSubmitted(city, area, description) }
}
