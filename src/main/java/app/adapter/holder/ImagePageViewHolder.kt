/*
 * Loads one page of an image viewer with Glide and reports the outcome to the viewer's callbacks.
 * bindImage needs imageBean to be set first. It builds a placeholder of a coloured page with a
 * centred loading icon sized to the screen, caches it in placeholderDrawable for later binds, and
 * attaches ImageLoadListener. The listener sends IMAGE_LOADED with pageIndex. On failure it hands
 * a cover image to loadImageListener and reports IMAGE_LOAD_FAIL for every other page.
 * clearLoadingAnimation stops and detaches the loadingView Lottie view if one was set.
 */
package app.adapter.holder

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.color as ColorResources
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.ui.binding.ImagePageBinding
import app.util2.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.ImageModel
import com.gallatra.android.novanews.ui.news.detail.image.ImageViewerActivity

class ImagePageViewHolder(
    val binding: ImagePageBinding,
    val loadImageListener: ImageViewerActivity.LoadImageCallback,
    val onClick: ImageViewerActivity.ImageClickCallback,
    activity: ImageViewerActivity
) :
    RecyclerView.ViewHolder(binding.root) {

    var imageBean: ImageModel.ImageBean? = null
    var placeholderDrawable: LayerDrawable? = null
    var pageIndex = 0
    var loadingView: LottieAnimationView? = null

    fun bindImage() {
        // Without a bean no request is made and bigImage is left untouched.
        val itemBean = imageBean ?: return
        val application = NewsApplication.appContext
        // Glide is bound to the application context, so the request is not tied to an activity or
        // fragment lifecycle.
        val builder = Glide.with(application)
            .load(itemBean.imageUrl)
        val holder = binding
        val context = holder.root.context
        var placeholder: LayerDrawable? = null
        if (context != null) {
            val cachedDrawable = placeholderDrawable
            // The placeholder is built once per holder and then reused, since its size depends
            // only on the screen width.
            if (cachedDrawable == null) {
                val drawable = ContextCompat.getDrawable(context, DrawableRes.icon_picture_loading)
                // Screen width less 16 dp on each side; for a 1080 px screen at 3x density this is
                // 1080 − 96 = 984 px.
                val screenWidth = ViewUtils.getScreenSize(context).x - ViewUtils.dp(16) * 2
                val pageDrawable =
                    GradientDrawable().apply {
                        setColor(ContextCompat.getColor(context, ColorResources.image_place_holder))
                    }
                if (drawable != null) {
                    // Centres the 80dp loading icon in an area of aspect ratio 1.7826
                    val insetVertical = (screenWidth / 1.7826f - ViewUtils.dp(80)) / 2f
                    val insetHorizontal = (screenWidth - ViewUtils.dp(80)) / 2f
                    val placeHolder =
                        LayerDrawable(arrayOf<Drawable>(pageDrawable, drawable)).apply {
                            // Layer 1 is the loading icon; the page colour at layer 0 fills the
                            // whole bounds.
                            setLayerInset(
                                1,
                                insetHorizontal.toInt(),
                                insetVertical.toInt(),
                                insetHorizontal.toInt(),
                                insetVertical.toInt()
                            )
                        }
                    placeholderDrawable = placeHolder
                    placeholder = placeHolder
                }
            } else {
                placeholder = cachedDrawable
            }
        }
        // When there is no context or the icon drawable is missing, the image_loading drawable is
        // used instead.
        if (placeholder == null) {
            builder.placeholder(DrawableRes.image_loading)
        } else {
            builder.placeholder(placeholder)
        }
        builder
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(ImageLoadListener(itemBean, this))
            .into(holder.bigImage)
    }

    class ImageLoadListener(
        private val bean: ImageModel.ImageBean,
        private val holder: ImagePageViewHolder
    ) :
        RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Cover images go to loadImageListener with bean.url; every other page reports
            // IMAGE_LOAD_FAIL with its pageIndex.
            if (bean.isCover) {
                holder.loadImageListener.invoke(holder.binding.bigImage, bean.url)
            } else {
                holder.onClick.invoke(holder.binding.bigImage, holder.pageIndex, ClickAction.IMAGE_LOAD_FAIL)
            }
            // Returning true tells Glide the failure is handled, so the target's own failure
            // handling is not run.
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder.onClick.invoke(holder.binding.bigImage, holder.pageIndex, ClickAction.IMAGE_LOADED)
            holder.binding.imgLoading.visibility = View.GONE
            // Returning false lets Glide go on to set the drawable on bigImage.
            return false
        }
    }

    fun clearLoadingAnimation() {
        loadingView?.run {
            removeAllAnimatorListeners()
            cancelAnimation()
            // The view is removed only while photoRoot still holds it as a child.
            if (binding.photoRoot.indexOfChild(this) != -1) {
                binding.photoRoot.removeView(this)
            }
        }
    }
}
