package callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.cardnews.LoadCardNewsCoroutine
import app.model.reaction.ClickAction
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.launch

/** A card's cover that failed to load (kind 1: the card news list) is loaded from the image cache. */
class FailCallback(private val target: Any, private val kind: Int) : (View, Any?, ClickAction?) -> Unit {
    override fun invoke(view: View, data: Any?, action: ClickAction?) {
        val fragment = target as CardNewsFragment
        if (action == ClickAction.LOAD_CACHE_IMAGE && data is News && view is ShapeableImageView) {
            ViewUtils.loadCachedImage(view, fragment.lifecycleScope, data)
        }
    }
}

/** The list's end was reached (kind 1: the card news list): its next page is loaded. */
class PreferenceCallback(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val fragment = target as CardNewsFragment
        fragment.isLoading = true
        fragment.viewLifecycleOwner.lifecycleScope.launch(block = LoadCardNewsCoroutine(fragment, false))
    }
}

/** The card grid's spans: a card takes one column, every other row (ads, the end row) the whole width. */
class SpanCountFinder(private val layoutManager: GridLayoutManager, private val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    var rows: () -> List<NewsModel> = { emptyList() }

    init {
        layoutManager.spanSizeLookup = this
    }

    override fun getSpanSize(position: Int): Int =
        if (rows().getOrNull(position) is NewsModel.CardNewsItem) 1 else layoutManager.spanCount
}
