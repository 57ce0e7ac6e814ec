/*
 * Rows read straight from dataList, up to the count cap, and reuse convertView when it is given.
 * Each row is a TextView holding a news title, and its item id is the news id.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News

/** The titles in a widget tip's news preview: the first [PREVIEW_ROWS] of [dataList], as the widget lists them. */
class WeatherForecastAdapter(private val context: Context, private val dataList: List<News>) : BaseAdapter() {

    /**
     * With 5 news the preview lists 3; with 2 it lists 2.
     */
    override fun getCount() = minOf(dataList.size, PREVIEW_ROWS)

    override fun getItem(position: Int) = dataList[position]

    override fun getItemId(position: Int) = dataList[position].newsId

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The layout's root must be a TextView for the cast below.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_widget_news_title, parent, false)
        (view as TextView).text = dataList[position].title
        return view
    }

    companion object {
        const val PREVIEW_ROWS = 3
    }
}
