/*
 * Passes each changed query to the search view model of a SearchNewsFragment. The target must be
 * that fragment, because onQueryChanged casts it.
 */
package ui.search

import android.util.SparseArray
import app.ui.QueryChangeListener
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment

class SearchQueryListener(val target: Any): QueryChangeListener  {
  constructor() : this(SparseArray<Any>())

  override fun onQueryChanged(recommendMedia: String) = (target as SearchNewsFragment).searchViewModel.search(recommendMedia)
}
