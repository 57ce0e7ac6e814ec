/*
 * Marks the tapped news as read and rebinds the holder's extras so the change shows. It then
 * forwards the tap to the holder's callback as CLICK_NEW.
 */
package app.adapter.holder

import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News

class NewsClickListener(val news: News, val holder: NewsTextHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        news.isRead = 1
        holder.bindExtras(news)
        // 默认的点击事件
        holder.onClickLister.invoke(v, news, ClickAction.CLICK_NEW)
    }
}
