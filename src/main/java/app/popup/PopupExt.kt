package app.popup

import app.ui.binding.NewsCardBinding3
import com.gallatra.android.novanews.widget.AvatarView

// RecommendNewsPop reads the same layout's views, through NewsCardBinding3, under these names.
val NewsCardBinding3.actionClose get() = firstCard
val NewsCardBinding3.actionCloseBig get() = frameContainer
val NewsCardBinding3.imgVideoFlg get() = arrowIcon
val NewsCardBinding3.newsContent get() = contentLayout
val NewsCardBinding3.newsImage get() = imageLeft
val NewsCardBinding3.newsImageTop get() = imageRight
val NewsCardBinding3.newsTitle get() = titleText
val NewsCardBinding3.tvMediaName get() = subtitleText
val NewsCardBinding3.tvTime get() = timeText

/** A commenter's avatar in the most-comment popup: the photo at [headRes] on [bgRes], else the initial of [nickName]. */
fun AvatarView.setAvatar(bgRes: Int, headRes: String?, lineWidthDp: Float, nickName: String?) =
    setAvatar(bgRes, headRes ?: "", lineWidthDp, nickName ?: "")
