package com.gallatra.android.novanews.ui.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.action.SwitchFunction0
import app.action.SwitchFunction1
import app.action.ViewActionHandler
import app.actions2.ClickActionLambda
import app.callbacks.ActionDispatcher2
import app.callbacks.CallbackDispatcher
import app.share.ActivityShareBean
import app.share.NewsShareBean
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.tasks.SdkInitTask
import app.ui.actions2.ActionHandler
import app.ui.binding.ShareAppBinding
import app.ui.binding.ShareAppLayoutBinding
import app.ui.callbacks.CallbackDispatcher2
import app.ui.callbacks.CallbackDispatcher3
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.ScreenEventHandler
import app.ui.listeners.ActionClickHandler
import app.ui.listeners.ActionRouter
import app.ui.listeners.ClickActionFunction
import app.ui.listeners.ClickActionHandler
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.ClickHandler
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import json.GsonProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The share page over the screen it was opened from: the share sheet for a news (EXTRA_KEY_NEWS);
 * a target gets the news' share link (the link targets) or its card drawn as an image (the image
 * targets). The page closes with the sheet.
 */
class ShareAppActivity : BaseActivity<ShareAppBinding>() {

    val shareViewModel: ShareViewModel by viewModels()
    var provider: ShareTitleProvider? = null

    /** The shared object's id and kind (a news or a video), for the copied link's code. */
    var objId = 0L
    var objType = 0

    /** The card image drawn for the image targets, and the target waiting for it. */
    var shareFile: File? = null
    var pendingAction: Function1<*, *>? = null
    val screenshotBinding: Lazy<Any?> = lazy(SwitchFunction0(this, 5))

    fun shareViewModel(): ShareViewModel = shareViewModel

    override fun hasToolbar() = false

    override fun needsWindowBackground() = false

    override fun createBinding(contentContainer: ViewGroup?): ShareAppBinding = ShareAppBinding.inflate(layoutInflater)

    override fun init() {
        val news = intent.getStringExtra(EXTRA_KEY_NEWS)?.let { GsonProvider.getGson().fromJson(it, News::class.java) }
        // The event list's share (CallbackDispatcher 12, share type 1): the reading event in place of a news
        val event = intent.getStringExtra("EXTRA_KEY_ACTIVITY_INFO")?.let { GsonProvider.getGson().fromJson(it, ReadingActivityBean::class.java) }
        if (news == null && event == null) return finish()
        objId = news?.newsId ?: 0L
        objType = news?.objType ?: 0
        val item = if (news != null) NewsShareBean(news) else ActivityShareBean(event!!)
        provider = item
        shareViewModel.shareResult.value = ShareItems.ShareResult(item)
        // The optional app rows show when their app takes a shared text (ShareUtils.matchesShareItem)
        val apps = packageManager.queryIntentActivities(Intent(Intent.ACTION_SEND).setType("text/plain"), 0)
        fun installed(type: ShareItemType) = apps.any { ShareUtils.matchesShareItem(it, type) }
        ShareDialog().apply {
            newsItem = item
            showLine = installed(ShareItemType.ITEM_LINE)
            showReddit = installed(ShareItemType.ITEM_REDDIT)
            showWhatsapp = installed(ShareItemType.ITEM_WHATSAPP)
            showTelegram = installed(ShareItemType.ITEM_TELEGRAM)
            showNextDoor = installed(ShareItemType.ITEM_NEXT_DOOR)
            onShareItemSelected = { onShareItem(it) }
            onDismissCallback = { if (pendingAction == null) this@ShareAppActivity.finish() }
        }.show(supportFragmentManager, ShareDialog::class.java.name)
    }

    override fun bindViews() {}

    /** The target picked on the sheet. */
    fun onShareItem(type: ShareItemType) {
        val item = provider ?: return
        val result = shareViewModel.shareResult.value ?: return
        when (type) {
            ShareItemType.ITEM_FACEBOOK -> shareTo("Facebook", LambdaDispatcher(this, 9))
            ShareItemType.ITEM_TWITTER -> shareTo("Twitter", ViewActionHandler(4, this, item))
            ShareItemType.ITEM_FACEBOOK_GROUPS -> shareTo("FacebookGroups", SwitchFunction1(3, this, item))
            ShareItemType.ITEM_REDDIT -> shareTo("Reddit", ViewActionHandler(5, this, result))
            ShareItemType.ITEM_LINE -> shareTo("Line", ClickActionLambda(1, this, item))
            ShareItemType.ITEM_WHATSAPP -> shareTo("WhatsApp", ActionRouter(3, this, item))
            ShareItemType.ITEM_TELEGRAM -> shareTo("Telegram", ActionHandler(this, item, null, 1))
            ShareItemType.ITEM_EMAIL -> shareTo("Email", ClickDispatcher(1, this, item))
            ShareItemType.ITEM_TEXT_MESSAGE -> shareTo("TextMessage", ClickActionHandler(2, this, item))
            ShareItemType.ITEM_NEXT_DOOR -> shareTo("NextDoor", ClickHandler(4, this, item))
            ShareItemType.ITEM_COPY_LINK -> shareTo("CopyLink", ScreenEventHandler(this, 10))
            ShareItemType.ITEM_INSTAGRAM, ShareItemType.ITEM_STORIES -> withImage(ActionClickHandler(4, this, item))
            ShareItemType.ITEM_FACEBOOK_MESSENGER, ShareItemType.ITEM_IMAGE_FACEBOOK_MESSENGER -> withImage(CallbackDispatcher2(this, 6))
            ShareItemType.ITEM_IMAGE_TELEGRAM -> withImage(CallbackDispatcher3(this, 7))
            ShareItemType.ITEM_IMAGE_FACEBOOK -> withImage(ActionDispatcher2(this, 4))
            ShareItemType.ITEM_IMAGE_TWITTER -> withImage { uri -> shareTo("ImageTwitter") { ShareUtils.shareToTwitter(this, item.getShareTitle(type), it, uri as Uri) } }
            ShareItemType.ITEM_SHARE_IMAGE -> showImageSheet()
            ShareItemType.ITEM_IMAGE_MORE, ShareItemType.ITEM_IMAGE_SAVE -> withImage(CallbackDispatcher(this, 8))
            else -> shareTo("More", ClickActionFunction(6, this, item))
        }
    }

    /** Asks the item's share link for [channel] and hands it to [action]. */
    fun shareTo(channel: String, action: (String) -> Any?) {
        val item = provider ?: return
        lifecycleScope.launch {
            val url = item.getShareUrl(channel)
            if (url.isNotEmpty()) {
                action(url)
                item.recordShare()
            }
        }
    }

    /** The image targets: the card is drawn to a file first, then [action] gets its uri. */
    fun withImage(action: (Any?) -> Any?) {
        pendingAction = action
        drawCard { SdkInitTask(4, this@ShareAppActivity, action).run() }
    }

    /** The sheet's "share image": the card drawn as an image, over its image targets (ShareImageToDialog), which come back here. */
    fun showImageSheet() {
        val sheet = ShareImageToDialog().apply { shareHelper = { onShareItem(it) } }
        sheet.show(supportFragmentManager, ShareImageToDialog::class.java.name)
        supportFragmentManager.executePendingTransactions()
        drawCard { sheet.binding?.run { ivShareImage.setImageBitmap(android.graphics.BitmapFactory.decodeFile((shareFile ?: return@run).path)); loading.visibility = View.GONE } }
    }

    /** The card's cover comes through the item's loadImageDelayed (its placeholder if the load fails); then the card is drawn and [then] runs. */
    fun drawCard(then: () -> Unit) {
        val item = provider ?: return
        item.loadImageDelayed(this, Handler(mainLooper)) { cover ->
            (screenshotBinding.value as ShareAppLayoutBinding).ivNewsCover.setImageDrawable(cover)
            prepareShare()
            then()
        }
    }

    /** Draws the news card (title, source, cover) to shareFile. */
    fun prepareShare() {
        val card = screenshotBinding.value as ShareAppLayoutBinding
        val item = provider ?: return
        card.tvNewsTitle.text = item.getTitle()
        card.tvNewsSource.text = item.getMediaName()
        item.loadThumbnail(card.ivNewsSource)
        val view = card.root
        view.measure(View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(maxOf(1, view.measuredWidth), maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(File(cacheDir, "share_images").apply { mkdirs() }, "share_${item.getObjectId()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shareFile = file
    }

    /** The card image is ready: the waiting target gets its uri. */
    fun onShareAction(action: Function1<*, *>) {
        val file = shareFile ?: return
        val uri: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        @Suppress("UNCHECKED_CAST")
        (action as (Any?) -> Any?).invoke(uri)
    }

    companion object {
        const val EXTRA_KEY_NEWS = "EXTRA_KEY_NEWS"

        /** Opens the share sheet for [news]. */
        @JvmStatic
        fun start(context: Context, news: News) = context.startActivity(
            Intent(context, ShareAppActivity::class.java).putExtra(EXTRA_KEY_NEWS, GsonProvider.getGson().toJson(news)))

        @JvmStatic
        fun shareTo(activity: ShareAppActivity, channel: String, action: (String) -> Any?) = activity.shareTo(channel, action)

        @JvmStatic
        fun shareWith(activity: ShareAppActivity, channel: String, action: (String) -> Any?) = activity.shareTo(channel, action)
    }
}
