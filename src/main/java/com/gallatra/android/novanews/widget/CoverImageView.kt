/*
 * Lays out up to nine remote images as a grid of rounded tiles inside a horizontal LinearLayout,
 * loading each with Glide and optionally binding a click callback to every tile. setCovers picks
 * two or three columns from how many images are shown, sizes the view, then calls addLeftColumn,
 * bindCoverGroup and addRightColumn in that order, because the horizontal layout places children
 * left to right as they are added. Each column gets a LinkedHashMap from image URL to its index in
 * the caller's list, plus a matching list of thumbnail URLs, and hands both to loadCover for each
 * tile. The fields spacing, coverHeight, baseHeight and clickListener are shared by all these
 * methods, so setCovers assigns clickListener and coverHeight before any column is built.
 */
package com.gallatra.android.novanews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.ui.actions2.ClickActionHandler
import app.actions2.ClickActionLambda
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.ext.ImageClickHandler
import com.google.android.material.imageview.ShapeableImageView
import app.ui.listeners.ClickRouter
import app.push.notify.PushNotifyLambda
import app.model.reaction.ClickAction
import app.ui.ImageClickOneAltHandler
import app.ui.ImageClickOneBHandler
import ui.ImageClickOneCHandler
import app.ui.ImageClickOneHandler
import ui.ImageClickThreeHandler
import app.ui.ImageClickTwoAltHandler
import ui.ImageClickTwoBHandler
import ui.ImageClickTwoCHandler
import app.ui.ImageClickTwoHandler
import app.ui.ImageClickZeroHandler
import app.ui.RoundedCornersTransform
import app.util2.ViewUtils

/**
 * Orientation is left at LinearLayout's default, horizontal, which is what puts the columns side
 * by side and the single-cover tile across the full width.
 */
class CoverImageView(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs, 0) {
    /**
     * Gap between neighbouring tiles in pixels, 4dp converted once at construction. Each tile edge
     * next to a gap takes half of it as margin, so two halves meet as one full gap.
     */
    private val spacing: Float = ViewUtils.dpToPx(4)

    /**
     * Full height last assigned by setCovers, including the extra half row added for more than six
     * covers. Every column sizes its tiles from it, and setCovers compares it with the current
     * height to tell whether the view still carries its own enlargement.
     */
    private var coverHeight: Int = 0
    /**
     * Height of the view without any extra row. It is taken from the current height whenever
     * that height is not the one last set by setCovers.
     */
    private var baseHeight: Int = 0
    /**
     * Replaced on each setCovers call; when null, no tile gets a click binding. The column
     * builders read this field rather than a parameter, so it must be set before they run.
     */
    private var clickListener: ((View?, Any?, ClickAction?) -> Unit)? = null

    companion object {
        private const val TAG = 0

        /**
         * Builds the middle column of a three-column grid as a vertical group of two or three
         * tiles, binding clicks and loading images. Tiles are sized as (coverHeight - padding) /
         * maxCount, so a maxCount above the entry count leaves empty rows at the bottom: two
         * entries with maxCount 3 fill only the top two thirds. The group takes half a gap of
         * margin on both sides because columns sit on both of its sides, and add8dp rounds the
         * bottom-right corner of its last tile.
         */
        private fun bindCoverGroup(
            coverImageView: CoverImageView,
            padding: Float,
            width: Int,
            indexes: LinkedHashMap<String, Int>,
            coverThumbs: List<String>,
            maxCount: Int = indexes.size,
            add8dp: Boolean = false
        ) {
            val size = indexes.size
            // Fewer than two entries, which happens when duplicate URLs collapse into one map key,
            // adds nothing to the view.
            if (size < 2) {
                return
            }
            // Keys keep insertion order, so position 0 is the top tile and lines up with position
            // 0 in coverThumbs.
            val covers = indexes.keys.toList()
            // Example: coverHeight 440, padding 20 and maxCount 3 give tiles of (440 - 20) / 3 =
            // 140 px.
            val height = ((coverImageView.coverHeight - padding) / maxCount).toInt()
            val groupLayout = LinearLayout(coverImageView.context)
            groupLayout.orientation = LinearLayout.VERTICAL
            groupLayout.layoutParams = LayoutParams(width, coverImageView.coverHeight).apply {
                val halfMargin = (coverImageView.spacing / 2).toInt()
                setMargins(halfMargin, 0, halfMargin, 0)
            }

            val cover1 = ShapeableImageView(coverImageView.context)
            // The top tile takes half a gap below it, the middle tile half above and below, and
            // the bottom tile half above, so two tiles plus their margins add up to about 2 *
            // height + spacing, which equals coverHeight when padding is one spacing.
            cover1.layoutParams = LayoutParams(width, height).apply {
                val halfMargin = (coverImageView.spacing / 2).toInt()
                setMargins(0, 0, 0, halfMargin)
            }
            coverImageView.clickListener?.run {
                ViewUtils.bindClick(cover1, ClickActionHandler(indexes, covers, this, cover1, 1))
            }
            groupLayout.addView(cover1)
            // The middle tile exists only for three entries; with two, cover3 sits directly under
            // cover1.
            var cover2: ShapeableImageView? = null
            if (size == 3) {
                cover2 = ShapeableImageView(coverImageView.context)
                cover2.layoutParams = LayoutParams(width, height).apply {
                    val halfMargin = (coverImageView.spacing / 2).toInt()
                    setMargins(0, halfMargin, 0, halfMargin)
                }
                coverImageView.clickListener?.run {
                    ViewUtils.bindClick(cover2, ImageClickOneAltHandler(indexes, covers, this, cover2))
                }
                groupLayout.addView(cover2)
            }
            val cover3 = ShapeableImageView(coverImageView.context)
            cover3.layoutParams = LayoutParams(width, height).apply {
                val halfMargin = (coverImageView.spacing / 2).toInt()
                setMargins(0, halfMargin, 0, 0)
            }
            if (add8dp) {
                cover3.shapeAppearanceModel = cover3.shapeAppearanceModel.toBuilder()
                    .setBottomRightCornerSize(ViewUtils.dpToPx(4)).build()
            }
            // The bottom tile's click binding depends on whether it is the third or the second
            // entry of the column.
            if (size == 3) {
                coverImageView.clickListener?.run {
                    ViewUtils.bindClick(cover3, ImageClickTwoAltHandler(indexes, covers, this, cover3))
                }
            } else {
                coverImageView.clickListener?.run {
                    ViewUtils.bindClick(cover3, ImageClickOneBHandler(indexes, covers, this, cover3))
                }
            }
            groupLayout.addView(cover3)
            // Adding the group here, between the addLeftColumn and addRightColumn calls made by
            // setCovers, makes it the middle column.
            coverImageView.addView(groupLayout)
            // The same transform instance is handed to loadCover for every tile of this column,
            // where it serves as both placeholder and error image.
            val transform =
                RoundedCornersTransform(cover1.context, 0, 0, 0, 30)
            // Entry i of the column goes to the i-th tile from the top; with two entries, entry 1
            // goes to cover3 because there is no middle tile.
            if (size == 3) {
                loadCover(covers, coverThumbs, 0, transform, cover1)
                cover2?.let { c2Image ->
                    loadCover(covers, coverThumbs, 1, transform, c2Image)
                }
                loadCover(covers, coverThumbs, 2, transform, cover3)
            } else {
                loadCover(covers, coverThumbs, 0, transform, cover1)
                loadCover(covers, coverThumbs, 1, transform, cover3)
            }
        }

        /**
         * Loads covers[index] into imageView with Glide, fitted inside the view. When coverThumbs
         * has a non-empty entry at the same position, that URL is loaded as a Glide thumbnail
         * request and shown until the full image arrives; a missing position or empty entry falls
         * back to the plain request, which is how callers that pass an empty list get no
         * thumbnails. Requests are made with the application context rather than this view's
         * context.
         */
        @SuppressLint("CheckResult")
        private fun loadCover(
            covers: List<String>,
            coverThumbs: List<String>,
            index: Int,
            transform: RoundedCornersTransform,
            imageView: ShapeableImageView
        ) {
            // index must be below the number of keys; every caller passes only positions it has
            // tiles for, 0 to 2 at most.
            val imageUrl = covers[index]
            // getOrElse yields an empty string past the end, so a short or empty thumbnail list
            // never throws here.
            val thumbUrl = coverThumbs.getOrElse(index) { "" }
            if (thumbUrl.isEmpty()) {
                Glide.with(NewsApplication.appContext)
                    .load(imageUrl)
                    .placeholder(transform)
                    .error(transform)
                    .fitCenter()
                    .into(imageView)
            } else {
                val thumbnail: RequestBuilder<Drawable> =
                    Glide.with(NewsApplication.appContext).load(thumbUrl).fitCenter()
                Glide.with(NewsApplication.appContext)
                    .load(imageUrl)
                    .thumbnail(thumbnail)
                    .placeholder(transform)
                    .error(transform)
                    .fitCenter()
                    .into(imageView)
            }
        }
    }

    /**
     * Rebuilds the grid for list, showing the first min(list.size, maxCount) entries in list
     * order; thumbUrlList is read by the same index as list. The when below has layouts for one to
     * nine covers. The view must already be laid out, since tile sizes come from its current width
     * and height.
     */
    fun setCovers(
        list: ArrayList<String>,
        thumbUrlList: List<String> = emptyList(),
        maxCount: Int = 9,
        clickListener: ((View?, Any?, ClickAction?) -> Unit)? = null
    ) {
        this.clickListener = clickListener
        // Zero width or height means no size is known yet; the view is hidden and nothing is
        // built, so the caller has to call again once the view has a size.
        if (list.isEmpty() || this.height == 0 || this.width == 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Old tiles are dropped on every call, so repeated calls never stack columns.
        removeAllViews()
        // A height different from the one this method last set is the view's own height and
        // becomes the base. When they match, the view still has the enlarged height from an
        // earlier call, and keeping baseHeight stops the extra half row from being added again on
        // each call.
        if (this.height != coverHeight) {
            baseHeight = this.height
        }
        // Example: eight URLs with maxCount 5 give limit 5 and the three-column layout for five
        // covers.
        val limit = minOf(list.size, maxCount)
        // gaps between the columns
        var horizontalPadding = 0f
        // One to four covers use at most two columns and one gap; five or more use three columns
        // and two gaps.
        if (limit > 1) {
            horizontalPadding += spacing
        }
        if (limit > 4) {
            horizontalPadding += spacing
        }
        // gaps between the rows
        var padding = 0f
        // Three or more covers put two rows in at least one column, so one row gap is removed from
        // the height.
        if (limit > 2) {
            padding += spacing
        }
        // More than six covers need a third row. With baseHeight 300 and a 10 px spacing, padding
        // becomes 20, the extra is (300 - 20) / 2 = 140 and the view grows to 440, giving three
        // rows of (440 - 20) / 3 = 140, the same tile height as the two-row layouts.
        if (limit > 6) {
            padding += spacing
            val height = ((baseHeight - padding) / 2).toInt()
            layoutParams.height = baseHeight + height
        } else {
            layoutParams.height = baseHeight
        }
        // Set before any column is built, because every builder sizes its tiles from coverHeight.
        coverHeight = layoutParams.height
        // Each column map keys a URL to its index in list. In three-column layouts column k holds
        // indices k, k + 3 and k + 6, in two-column layouts k and k + 2, so the grid reads left to
        // right, row by row. Equal URLs share one key, so a column with duplicates holds fewer
        // tiles.
        when (limit) {
            1 -> {
                // A single cover fills the whole view with all four corners rounded.
                val cover = ShapeableImageView(context)
                cover.layoutParams = LayoutParams(this.width, this.coverHeight)
                cover.shapeAppearanceModel = cover.shapeAppearanceModel.toBuilder()
                    .setAllCornerSizes(ViewUtils.dpToPx(4)).build()
                this.clickListener?.run {
                    ViewUtils.bindClick(cover, ClickActionLambda(13, this, cover))
                }
                val transform =
                    RoundedCornersTransform(cover.context, 0, 0, 0, 30)
                addView(cover)
                // Only the first thumbnail is used, so a non-empty thumbUrlList must have it at
                // position 0.
                if (thumbUrlList.isNotEmpty()) {
                    Glide.with(NewsApplication.appContext)
                        .load(list[0])
                        .thumbnail(Glide.with(NewsApplication.appContext).load(thumbUrlList[0]).fitCenter())
                        .placeholder(transform)
                        .error(transform)
                        .fitCenter()
                        .into(cover)
                } else {
                    Glide.with(NewsApplication.appContext)
                        .load(list[0])
                        .placeholder(transform)
                        .error(transform)
                        .fitCenter()
                        .into(cover)
                }
            }

            2 -> {
                // Example: width 1000 with one 10 px gap gives two columns of 495 px. padding is 0
                // here, so both single tiles span the full height.
                val width = ((this.width - horizontalPadding) / 2).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.isNotEmpty()) listOf(thumbUrlList[0]) else emptyList(),
                    false
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[1]] = 1
                // maxCount 1 makes the lone right tile full height too.
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 1) listOf(thumbUrlList[1]) else emptyList(),
                    column3.size
                )
            }

            3 -> {
                val width = ((this.width - horizontalPadding) / 2).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.isNotEmpty()) listOf(thumbUrlList[0]) else emptyList(),
                    false
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[1]] = 1
                column3[list[2]] = 2
                // Two right tiles split the height: coverHeight 300 and padding 10 give 145 px
                // each. Thumbnails are passed only when thumbUrlList reaches the highest index
                // this column uses; otherwise the column loads without any.
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 2) listOf(thumbUrlList[1], thumbUrlList[2]) else emptyList(),
                    column3.size
                )
            }

            // Left column holds indices 0 and 2, right column 1 and 3, giving a two-by-two grid.
            4 -> {
                val width = ((this.width - horizontalPadding) / 2).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                column1[list[2]] = 2
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.size > 2) listOf(thumbUrlList[0], thumbUrlList[2]) else emptyList(),
                    false
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[1]] = 1
                column3[list[3]] = 3
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 3) listOf(thumbUrlList[1], thumbUrlList[3]) else emptyList(),
                    column3.size
                )
            }

            5 -> {
                // Three columns of (width - 2 * spacing) / 3: 1000 px wide with a 10 px spacing
                // gives 326 px. Row one holds indices 0 to 2 and row two holds 3 and 4.
                val width = ((this.width - horizontalPadding) / 3).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                column1[list[3]] = 3
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.size > 3) listOf(thumbUrlList[0], thumbUrlList[3]) else emptyList(),
                    false
                )
                val column2 = LinkedHashMap<String, Int>()
                column2[list[1]] = 1
                column2[list[4]] = 4
                bindCoverGroup(
                    this, padding, width, column2,
                    if (thumbUrlList.size > 4) listOf(thumbUrlList[1], thumbUrlList[4]) else emptyList(),
                    add8dp = true
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[2]] = 2
                // maxCount 2 gives the lone right tile half the height, leaving the bottom-right
                // cell empty; add8dp on the middle column rounds index 4, which ends the bottom
                // row.
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 2) listOf(thumbUrlList[2]) else emptyList(),
                    2
                )
            }

            // A full two-row, three-column grid; the right column's bottom tile already carries
            // the rounded bottom-right corner, so no add8dp is passed.
            6 -> {
                val width = ((this.width - horizontalPadding) / 3).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                column1[list[3]] = 3
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.size > 3) listOf(thumbUrlList[0], thumbUrlList[3]) else emptyList(),
                    false
                )
                val column2 = LinkedHashMap<String, Int>()
                column2[list[1]] = 1
                column2[list[4]] = 4
                bindCoverGroup(
                    this, padding, width, column2,
                    if (thumbUrlList.size > 4) listOf(thumbUrlList[1], thumbUrlList[4]) else emptyList()
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[2]] = 2
                column3[list[5]] = 5
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 5) listOf(thumbUrlList[2], thumbUrlList[5]) else emptyList(),
                    column3.size
                )
            }

            // The third row holds only index 6, and the left column's add8dp rounds both bottom
            // corners of that tile. The middle and right columns get maxCount 3 so their two tiles
            // match the left column's row height, leaving their third row empty.
            7 -> {
                val width = ((this.width - horizontalPadding) / 3).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                column1[list[3]] = 3
                column1[list[6]] = 6
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.size > 6) {
                        listOf(thumbUrlList[0], thumbUrlList[3], thumbUrlList[6])
                    } else {
                        emptyList()
                    },
                    true
                )
                val column2 = LinkedHashMap<String, Int>()
                column2[list[1]] = 1
                column2[list[4]] = 4
                bindCoverGroup(
                    this, padding, width, column2,
                    if (thumbUrlList.size > 4) listOf(thumbUrlList[1], thumbUrlList[4]) else emptyList(),
                    3
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[2]] = 2
                column3[list[5]] = 5
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 5) listOf(thumbUrlList[2], thumbUrlList[5]) else emptyList(),
                    3
                )
            }

            // The third row holds indices 6 and 7; add8dp rounds the bottom-right corner of index
            // 7, the last tile of that row, while the right column uses maxCount 3 for its two
            // tiles.
            8 -> {
                val width = ((this.width - horizontalPadding) / 3).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                column1[list[3]] = 3
                column1[list[6]] = 6
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.size > 6) {
                        listOf(thumbUrlList[0], thumbUrlList[3], thumbUrlList[6])
                    } else {
                        emptyList()
                    },
                    false
                )
                val column2 = LinkedHashMap<String, Int>()
                column2[list[1]] = 1
                column2[list[4]] = 4
                column2[list[7]] = 7
                bindCoverGroup(
                    this, padding, width, column2,
                    if (thumbUrlList.size > 7) {
                        listOf(thumbUrlList[1], thumbUrlList[4], thumbUrlList[7])
                    } else {
                        emptyList()
                    },
                    add8dp = true
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[2]] = 2
                column3[list[5]] = 5
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 5) listOf(thumbUrlList[2], thumbUrlList[5]) else emptyList(),
                    3
                )
            }

            // A full three-by-three grid, each column built with its own entry count as the row
            // count.
            9 -> {
                val width = ((this.width - horizontalPadding) / 3).toInt()
                val column1 = LinkedHashMap<String, Int>()
                column1[list[0]] = 0
                column1[list[3]] = 3
                column1[list[6]] = 6
                addLeftColumn(
                    padding,
                    width,
                    column1,
                    if (thumbUrlList.size > 6) {
                        listOf(thumbUrlList[0], thumbUrlList[3], thumbUrlList[6])
                    } else {
                        emptyList()
                    },
                    false
                )
                val column2 = LinkedHashMap<String, Int>()
                column2[list[1]] = 1
                column2[list[4]] = 4
                column2[list[7]] = 7
                bindCoverGroup(
                    this, padding, width, column2,
                    if (thumbUrlList.size > 7) {
                        listOf(thumbUrlList[1], thumbUrlList[4], thumbUrlList[7])
                    } else {
                        emptyList()
                    }
                )
                val column3 = LinkedHashMap<String, Int>()
                column3[list[2]] = 2
                column3[list[5]] = 5
                column3[list[8]] = 8
                addRightColumn(
                    padding,
                    width,
                    column3,
                    if (thumbUrlList.size > 8) {
                        listOf(thumbUrlList[2], thumbUrlList[5], thumbUrlList[8])
                    } else {
                        emptyList()
                    },
                    column3.size
                )
            }
        }
    }

    /**
     * Builds the rightmost column, rounding its right-side corners. Tiles are sized as
     * (coverHeight - padding) / maxCount rather than by entry count, so a column shorter than its
     * neighbours keeps their row height and stops early; one entry with maxCount 2 takes only the
     * top half. Margin goes on the left only, as half a gap, since nothing sits to its right.
     */
    private fun addRightColumn(
        padding: Float,
        width: Int,
        indexes: LinkedHashMap<String, Int>,
        coverThumbs: List<String>,
        maxCount: Int
    ) {
        val size = indexes.size
        if (size == 0) {
            return
        }
        val height = ((this.coverHeight - padding) / maxCount).toInt()
        val covers = indexes.keys.toList()
        // A single entry is added straight to this view without a group; its height still follows
        // maxCount.
        if (size == 1) {
            val cover1 = ShapeableImageView(context)
            cover1.layoutParams = LayoutParams(width, height).apply {
                setMargins((spacing / 2).toInt(), 0, 0, 0)
            }
            cover1.shapeAppearanceModel = cover1.shapeAppearanceModel.toBuilder()
                .setTopRightCornerSize(ViewUtils.dpToPx(4))
                .setBottomRightCornerSize(
                    ViewUtils.dpToPx(4)
                ).build()
            clickListener?.run {
                ViewUtils.bindClick(cover1, ImageClickOneCHandler(indexes, covers, this, cover1))
            }
            val transform =
                RoundedCornersTransform(cover1.context, 0, 0, 0, 30)
            addView(cover1)
            loadCover(covers, coverThumbs, 0, transform, cover1)
        } else {
            // Two or three entries are stacked in a vertical group as tall as the whole view, so
            // the bottom of the group may stay empty when maxCount exceeds the entry count.
            val groupLayout = LinearLayout(context)
            groupLayout.orientation = LinearLayout.VERTICAL
            groupLayout.layoutParams = LayoutParams(width, this.coverHeight).apply {
                val halfMargin = (spacing / 2).toInt()
                setMargins(halfMargin, 0, 0, 0)
            }
            val cover1 = ShapeableImageView(context)
            cover1.layoutParams = LayoutParams(width, height).apply {
                setMargins(0, 0, 0, (spacing / 2).toInt())
            }
            cover1.shapeAppearanceModel = cover1.shapeAppearanceModel.toBuilder()
                .setTopRightCornerSize(ViewUtils.dpToPx(4)).build()
            clickListener?.run {
                ViewUtils.bindClick(cover1, PushNotifyLambda(indexes, covers, this, cover1, 1))
            }
            groupLayout.addView(cover1)
            var cover2: ShapeableImageView? = null
            if (size == 3) {
                cover2 = ShapeableImageView(context)
                cover2.layoutParams = LayoutParams(width, height).apply {
                    val halfMargin = (spacing / 2).toInt()
                    setMargins(0, halfMargin, 0, halfMargin)
                }
                clickListener?.run {
                    ViewUtils.bindClick(cover2, ImageClickOneAltHandler(indexes, covers, this, cover2))
                }
                groupLayout.addView(cover2)
            }
            val cover3 = ShapeableImageView(context)
            cover3.layoutParams = LayoutParams(width, height).apply {
                val halfMargin = (spacing / 2).toInt()
                setMargins(0, halfMargin, 0, 0)
            }
            // Both branches round the same bottom-right corner; only the click binding differs
            // between a third and a second entry.
            if (size == 3) {
                cover3.shapeAppearanceModel = cover3.shapeAppearanceModel.toBuilder()
                    .setBottomRightCornerSize(ViewUtils.dpToPx(4)).build()
                clickListener?.run {
                    ViewUtils.bindClick(cover3, ImageClickTwoHandler(indexes, covers, this, cover3))
                }
            } else {
                cover3.shapeAppearanceModel = cover3.shapeAppearanceModel.toBuilder()
                    .setBottomRightCornerSize(
                        ViewUtils.dpToPx(4)
                    ).build()
                clickListener?.run {
                    ViewUtils.bindClick(cover3, ImageClickOneHandler(indexes, covers, this, cover3))
                }
            }
            groupLayout.addView(cover3)
            addView(groupLayout)
            val transform =
                RoundedCornersTransform(cover1.context, 0, 0, 0, 30)
            // Entry i goes to the i-th tile from the top; with two entries, entry 1 goes to
            // cover3.
            if (size == 3) {
                loadCover(covers, coverThumbs, 0, transform, cover1)
                cover2?.let { c2Image ->
                    loadCover(covers, coverThumbs, 1, transform, c2Image)
                }
                loadCover(covers, coverThumbs, 2, transform, cover3)
            } else {
                loadCover(covers, coverThumbs, 0, transform, cover1)
                loadCover(covers, coverThumbs, 1, transform, cover3)
            }
        }
    }

    /**
     * Builds the leftmost column, rounding its left-side corners, with half a gap of right margin.
     * Unlike the other builders it divides the height by its own entry count; in every layout
     * setCovers builds, this column holds at least as many entries as either other column, so it
     * always fills the full height.
     */
    private fun addLeftColumn(
        padding: Float,
        width: Int,
        indexes: LinkedHashMap<String, Int>,
        coverThumbs: List<String>,
        add8dp: Boolean
    ) {
        val size = indexes.size
        if (size == 0) {
            return
        }
        val covers = indexes.keys.toList()
        val height = ((this.coverHeight - padding) / size).toInt()
        if (size == 1) {
            val cover1 = ShapeableImageView(this.context)
            // A single tile uses coverHeight with nothing subtracted; in the three-cover layout it
            // spans the right column's two rows and the gap between them.
            cover1.layoutParams = LayoutParams(width, this.coverHeight).apply {
                setMargins(0, 0, (spacing / 2).toInt(), 0)
            }
            cover1.shapeAppearanceModel = cover1.shapeAppearanceModel.toBuilder()
                .setTopLeftCornerSize(ViewUtils.dpToPx(4))
                .setBottomLeftCornerSize(
                    ViewUtils.dpToPx(4)
                ).build()
            clickListener?.run {
                ViewUtils.bindClick(cover1, ClickRouter(16, this, cover1))
            }
            val transform =
                RoundedCornersTransform(cover1.context, 0, 0, 0, 30)
            addView(cover1)
            loadCover(covers, coverThumbs, 0, transform, cover1)
        } else {
            val groupLayout = LinearLayout(this.context)
            groupLayout.orientation = LinearLayout.VERTICAL
            groupLayout.layoutParams = LayoutParams(width, this.coverHeight).apply {
                val halfMargin = (spacing / 2).toInt()
                setMargins(0, 0, halfMargin, 0)
            }

            val cover1 = ShapeableImageView(this.context)
            cover1.layoutParams = LayoutParams(width, height).apply {
                setMargins(0, 0, 0, (spacing / 2).toInt())
            }
            cover1.shapeAppearanceModel = cover1.shapeAppearanceModel.toBuilder()
                .setTopLeftCornerSize(ViewUtils.dpToPx(4)).build()
            clickListener?.run {
                ViewUtils.bindClick(cover1, ImageClickZeroHandler(indexes, covers, this, cover1))
            }
            groupLayout.addView(cover1)
            var cover2: ShapeableImageView? = null
            if (size == 3) {
                cover2 = ShapeableImageView(this.context)
                cover2.layoutParams = LayoutParams(width, height).apply {
                    val halfMargin = (spacing / 2).toInt()
                    setMargins(0, halfMargin, 0, halfMargin)
                }
                clickListener?.run {
                    ViewUtils.bindClick(cover2, ImageClickTwoBHandler(indexes, covers, this, cover2))
                }
                groupLayout.addView(cover2)
            }
            val cover3 = ShapeableImageView(this.context)
            cover3.layoutParams = LayoutParams(width, height).apply {
                val halfMargin = (spacing / 2).toInt()
                setMargins(0, halfMargin, 0, 0)
            }
            // add8dp also rounds the bottom-right corner, used in the seven-cover layout where
            // this tile is alone in the last row.
            if (add8dp) {
                cover3.shapeAppearanceModel = cover3.shapeAppearanceModel.toBuilder()
                    .setBottomLeftCornerSize(ViewUtils.dpToPx(4))
                    .setBottomRightCornerSize(
                        ViewUtils.dpToPx(4)
                    ).build()
            } else {
                cover3.shapeAppearanceModel = cover3.shapeAppearanceModel.toBuilder()
                    .setBottomLeftCornerSize(
                        ViewUtils.dpToPx(4)
                    ).build()
            }
            // The bottom tile's click binding depends on whether it is the third or the second
            // entry of the column.
            if (size == 3) {
                clickListener?.run {
                    ViewUtils.bindClick(cover3, ImageClickTwoCHandler(indexes, covers, this, cover3))
                }
            } else {
                clickListener?.run {
                    ViewUtils.bindClick(cover3, ImageClickThreeHandler(indexes, covers, this, cover3))
                }
            }
            groupLayout.addView(cover3)
            addView(groupLayout)
            val transform =
                RoundedCornersTransform(cover1.context, 0, 0, 0, 30)
            // Entry i goes to the i-th tile from the top; with two entries, entry 1 goes to cover3
            // since there is no middle tile.
            if (size == 3) {
                loadCover(covers, coverThumbs, 0, transform, cover1)
                cover2?.let { c2Image ->
                    loadCover(covers, coverThumbs, 1, transform, c2Image)
                }
                loadCover(covers, coverThumbs, 2, transform, cover3)
            } else {
                loadCover(covers, coverThumbs, 0, transform, cover1)
                loadCover(covers, coverThumbs, 1, transform, cover3)
            }
        }
    }
}
