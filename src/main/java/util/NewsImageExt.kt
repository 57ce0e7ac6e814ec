package util

import android.view.View
import android.widget.ImageView
import app.news.detail.ImageLoadFailListener
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News

/** Loads [news]'s cover into this view, its video mark into [videoFlag]; a failure goes to [onFail]. */
fun ImageView.loadNewsImage(videoFlag: View?, news: News, onFail: ImageLoadFailListener?) =
    ViewUtils.loadNewsImage(this, videoFlag, news, onFail)
