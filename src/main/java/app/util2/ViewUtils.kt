package app.util2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.model.reaction.ClickAction
import callback.ClickCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.gallatra.android.novanews.NewsApplication
import com.tencent.mmkv.MMKV
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * App-wide view helpers: debounced clicks, dp conversion, toasts, screen and keyboard helpers.
 * The click helpers are one debounced click under the names that callers use.
 */
object ViewUtils {

    /** Clicks closer together than this are dropped. */
    const val CLICK_INTERVAL_MILLIS = 500L

    private var lastClickTime = 0L

    /** Times of the last handled system events, kept by the receivers and workers that read them. */
    var lastDialogTime = 0L
    var lastUnlockTime = 0L
    var lastPreloadTime = 0L
    var lastBatteryTime = 0L
    var lastWorkTime = 0L

    /** Ids of news whose original image failed to load; their small image is used instead. */
    val cacheNewsIds: MutableSet<Long> = HashSet()
    val readNewsIds: MutableSet<Long> get() = cacheNewsIds

    /** Theme-dependent state, dropped when the day/night mode changes. */
    var cache: Any? = null

    fun clearCache() {
        cache = null
    }

    /** True when another click was handled less than [CLICK_INTERVAL_MILLIS] ago. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime in 0 until CLICK_INTERVAL_MILLIS
        if (!fast) lastClickTime = now
        return fast
    }

    fun isFastDoubleClick(): Boolean = isFastClick()
    fun isOffline(): Boolean = isFastClick()

    /**
     * The load triggers' check (the notices' paging, DispatchFunction0 1; FragmentActionHandler 10;
     * SwitchFunction0 4): each trigger's own listener already holds one load at a time and marks it
     * running before it asks, so a load it drops is never asked again; none is dropped, and a load
     * leaves the tap guard where the last tap put it.
     */
    fun isOnline(): Boolean = false
    fun isBlocked(): Boolean = false
    fun shouldSkipLoad(): Boolean = false

    /** Sets a click listener that drops clicks closer together than [intervalMillis]. */
    @JvmStatic
    fun setOnClick(view: View?, intervalMillis: Long, action: (View) -> Any?) {
        view?.setOnClickListener(DebouncedClickListener(Ref.LongRef(), intervalMillis) { action(it) })
    }

    /** The same with the default interval; callers hand the action second, positionally or by name. */
    @JvmStatic
    fun setOnClick(view: View?, action: (View) -> Any?) = setOnClick(view, CLICK_INTERVAL_MILLIS, action)

    fun setClickListener(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setSafeClick(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setSafeClickListener(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setOnSafeClickListener(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun bindClick(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun onClick(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun singleClick(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun onSingleClick(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setOnSingleClick(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setOnSingleClickListener(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setThrottledClick(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setClickAction(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setOnClickAction(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)
    fun setClickUnlessSliding(view: View?, action: (View) -> Any?) = setOnClick(view, action = action)

    @JvmName("setSafeClickListenerOf")
    fun View.setSafeClickListener(action: (View) -> Any?) = setOnClick(this, action = action)

    /** Pixels for [value] density-independent pixels. */
    @JvmStatic
    fun dp(value: Number): Float = value.toFloat() * Resources.getSystem().displayMetrics.density

    fun dpToPx(value: Number): Float = dp(value)
    fun dp2px(value: Number): Float = dp(value)
    fun dpToPixels(value: Number): Float = dp(value)

    fun screenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    fun getScreenSize(context: Context): Point = screenSize(context)

    fun showToast(text: String?) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(NewsApplication.appContext, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(resId: Int) = showToast(NewsApplication.appContext.getString(resId))
    fun showToastRes(resId: Int) = showToast(resId)
    fun show(resId: Int) = showToast(resId)
    fun show(text: String?) = showToast(text)
    fun showToastText(text: String?) = showToast(text)
    fun toast(resId: Int) = showToast(resId)
    fun showShortToast(resId: Int) = showToast(resId)
    fun showSuccessToast(resId: Int) = showToast(resId)
    fun showTextToast(text: String?) = showToast(text)

    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun closeKeyboard(activity: Activity?) = hideKeyboard(activity)

    fun getRootView(activity: Activity?): View? = activity?.window?.decorView?.rootView

    /** True when some part of [view] is shown on the screen. */
    fun isVisibleOnScreen(view: View?): Boolean =
        view != null && view.isShown && view.getGlobalVisibleRect(Rect())

    @JvmName("isVisibleOnScreenOf")
    fun View.isVisibleOnScreen(): Boolean = isVisibleOnScreen(this)

    fun isRefreshing(layout: SwipeRefreshLayout): Boolean = layout.isRefreshing
    fun isRefreshingNow(layout: SwipeRefreshLayout): Boolean = layout.isRefreshing

    fun scrollToPosition(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToPosition(position)

    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity?.window?.statusBarColor = color
    }

    /** Dims the window behind a popup with [color]. */
    fun setBackgroundDim(activity: Activity?, color: Int) {
        activity?.window?.setBackgroundDrawable(ColorDrawable(color))
    }

    /** The colour resource as "#RRGGBB", for the styles of an HTML page. */
    fun colorHex(context: Context, colorRes: Int): String =
        String.format("#%06X", ContextCompat.getColor(context, colorRes) and 0xFFFFFF)

    /** News text size: [baseSp] at the middle gear 2, two sp more or less for each gear step. */
    fun setFontSize(textView: TextView, gear: Int, baseSp: Int) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (baseSp + (gear - 2) * 2).toFloat())
    }

    /** The detail's last paragraph's text at the reader's font step (its caller passes the gear). */
    fun setTextStyle(textView: TextView, gear: Int, baseSp: Int) = setFontSize(textView, gear, baseSp)

    fun setupWebView(activity: Activity, webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.setBackgroundColor(0)
    }

    fun currencyLocale(): Locale = Locale.getDefault()

    fun formatNumber(value: Number): String = NumberFormat.getIntegerInstance(Locale.getDefault()).format(value)
    fun formatPoints(value: Number): String = formatNumber(value)
    fun formatCount(value: Number): String = formatNumber(value)

    fun isPermissionGranted(): Boolean = ContextCompat.checkSelfPermission(
        NewsApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    fun isLocationEnabled(): Boolean {
        val manager = NewsApplication.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return isPermissionGranted() && manager != null &&
            (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    /** Applies the stored day/night choice to the whole app. */
    fun applyDayNightMode() {
        val night = MMKV.defaultMMKV().decodeBool("DAY_NIGHT_MODE", false)
        AppCompatDelegate.setDefaultNightMode(
            if (night) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    /**
     * Loads the news' cover into [image] (its small image once the original failed to load, see
     * cacheNewsIds) and shows [videoFlag] on video news. A failed load is handed to [onFail] as
     * LOAD_CACHE_IMAGE, whose handler loads the small image through loadCachedImage.
     */
    fun loadNewsImage(image: ImageView, videoFlag: View?, news: News, onFail: ClickCallback<View, Any, ClickAction, Unit>?) {
        videoFlag?.visibility = if (news.isVideoNews) View.VISIBLE else View.GONE
        val url = if (news.newsId in cacheNewsIds) news.imgUrl else news.cover
        Glide.with(image).load(url).placeholder(R.drawable.image_loading).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                if (cacheNewsIds.add(news.newsId)) onFail?.invoke(image, news, ClickAction.LOAD_CACHE_IMAGE)
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }).into(image)
    }

    /** As above; [imageTop], the fitted copy over the cropped cover, stays hidden. */
    fun loadNewsImage(image: ImageView, imageTop: ImageView?, videoFlag: View?, news: News, onFail: ClickCallback<View, Any, ClickAction, Unit>?) {
        imageTop?.visibility = View.GONE
        loadNewsImage(image, videoFlag, news, onFail)
    }

    fun bindNewsImages(image: ImageView, imageTop: ImageView?, videoFlag: View?, news: News, onFail: ClickCallback<View, Any, ClickAction, Unit>?) =
        loadNewsImage(image, imageTop, videoFlag, news, onFail)

    /** The cover of a plain news row. */
    fun loadNewsImage(news: News, binding: app.ui.binding.NewsItemNormalBinding, onFail: ClickCallback<View, Any, ClickAction, Unit>?) = bindNormalNews(news, binding, onFail)

    fun bindNormalNews(news: News, binding: app.ui.binding.NewsItemNormalBinding, onFail: ClickCallback<View, Any, ClickAction, Unit>?) {
        binding.imageContainer.visibility = View.VISIBLE
        loadNewsImage(binding.newsImage, binding.newsImageTop, binding.videoIcon, news, onFail)
    }

    /** Loads the news' small image, after its original failed, in [scope] and shows it as its cover. */
    fun loadCachedImage(image: ImageView, scope: CoroutineScope, news: News) {
        scope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            val bitmap = Glide.with(image).asBitmap().load(news.imgUrl).submit().get()
            CoverImageLoader(image, bitmap, news).run()
        }
    }

    fun loadNewsImage(image: ImageView, scope: CoroutineScope, news: News) = loadCachedImage(image, scope, news)
    fun loadCacheImage(image: ImageView, scope: CoroutineScope, news: News) = loadCachedImage(image, scope, news)
    fun loadImage(image: ImageView, scope: CoroutineScope, news: News) = loadCachedImage(image, scope, news)

    /** The cover bitmap as a drawable; the image view's scale type fits it. */
    fun createFitDrawable(image: ImageView, bitmap: Bitmap): Drawable? = BitmapDrawable(image.resources, bitmap)
    fun getCoverDrawable(image: ImageView, bitmap: Bitmap): Drawable? = createFitDrawable(image, bitmap)

    /** The fixed picture shown while a news image of unknown size loads. */
    fun createDefaultPlaceholder(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.big_news_loading)

    /** Fetches an image into Glide's cache ahead of showing it. */
    fun preloadImage(url: String?) {
        Glide.with(NewsApplication.appContext).load(url).preload()
    }

    /** Opens the share sheet (ShareAppActivity's ShareDialog: the apps, the backend's short link, the news card as an image). */
    fun shareNews(context: Context, news: News?) {
        if (news != null) com.gallatra.android.novanews.ui.share.ShareAppActivity.start(context, news)
    }

    /** Runs [action] on [activity]'s UI thread after the current frame (UiActionHandler 20: the review prompt). */
    fun post(activity: android.app.Activity, action: (Any?) -> Any?) {
        activity.window.decorView.post { action(null) }
    }
}
