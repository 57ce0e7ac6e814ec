package app.ui.media

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A video's media, from its name or icon (extras id: the video's news id, type 2: a video): the
 * stored video's media home opens in its place.
 */
class MediaProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val newsId = intent.getLongExtra("id", 0L)
        lifecycleScope.launch {
            val news = withContext(Dispatchers.IO) { DbNewsRepository().getNewsByNewsId(newsId) }
            if (news != null) MediaHomeActivity.start(this@MediaProfileActivity, news.mediaId, intent.getIntExtra("type", 0) == 2)
            finish()
        }
    }
}
