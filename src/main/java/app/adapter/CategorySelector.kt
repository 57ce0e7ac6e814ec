package app.adapter

import com.gallatra.android.novanews.network.rsp.NewsCategory

/** Told which news category the reader picked (ClickRouter 6: a category with id 0 is never handed on). */
fun interface CategorySelector {
    fun onSelect(category: NewsCategory)
}
