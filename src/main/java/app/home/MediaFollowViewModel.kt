package app.home

import androidx.lifecycle.ViewModel
import app.repository.db.DbNewsRepository

/** A view model of pages that list news: the news it shows are kept in the local store. */
open class MediaFollowViewModel : ViewModel() {
    val followRepository = DbNewsRepository()
}
