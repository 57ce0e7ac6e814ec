/*
 * Shows a bottom sheet that previews a news item and offers a set of share targets, then reports
 * the chosen target to a caller-supplied callback. onCreateView inflates the layout, looks up
 * every required child view and bundles them into a DialogShareBinding; onViewCreated then fills
 * the preview from newsItem, applies the show flags and wires every click. The caller must set
 * newsItem, the show flags and the callbacks before the view is created, because they are read
 * only in onViewCreated. The last remembered target is kept in the default MMKV store under a
 * fixed key and read back on the next showing, where it is pinned in a separate slot and its usual
 * entry is hidden. Every click ends in handleShareItemClick, which records the type if it is in
 * shareItems and then invokes onShareItemSelected.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import databinding.DialogShareBinding

import extensions.clickThrottle
import extensions.dp2px

import app.share2.ShareItemType

import com.gallatra.android.novanews.R.style as AppStyles
import app.resources.LayoutIds
import app.resources.ResourceIds

import app.share.DismissCallback
import app.share.NewsShareBean
import app.share.ShareItemCallback
import app.share.ShareTitleProvider

import app.util.ViewFinder as ViewLookup

import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.ShareItemView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import com.tencent.mmkv.MMKV

class ShareDialog : BottomSheetDialogFragment() {
    /**
     * Holds the view references built in onCreateView; it stays null until then, and because later
     * code reaches views through binding?., calls made before the view exists do nothing.
     */
    var binding: DialogShareBinding? = null
    /**
     * Supplies the cover, source avatar, media name and title for the preview; when null those
     * views keep their layout defaults and the post card stays visible.
     */
    var newsItem: ShareTitleProvider? = null
    /**
     * Each show flag controls one optional target view, visible when true and gone when false, and
     * also decides whether a remembered share of that target may fill the last-share slot.
     */
    var showLine: Boolean = false
    var showReddit: Boolean = false
    var showWhatsapp: Boolean = false
    var showTelegram: Boolean = false
    var showNextDoor: Boolean = false

    // Share targets that may be remembered as the last used one
    val shareItems: List<ShareItemType> = listOf(
        ShareItemType.ITEM_FACEBOOK,
        ShareItemType.ITEM_TWITTER,
        ShareItemType.ITEM_FACEBOOK_GROUPS,
        ShareItemType.ITEM_NEXT_DOOR,
        ShareItemType.ITEM_REDDIT,
        ShareItemType.ITEM_STORIES,
        ShareItemType.ITEM_EMAIL,
        ShareItemType.ITEM_TEXT_MESSAGE,
        ShareItemType.ITEM_WHATSAPP,
        ShareItemType.ITEM_TELEGRAM,
        ShareItemType.ITEM_FACEBOOK_MESSENGER,
        ShareItemType.ITEM_INSTAGRAM,
        ShareItemType.ITEM_LINE,
    )

    /**
     * Receives the picked type after it has been recorded; when null, clicks still record the type
     * but nothing else happens.
     */
    var onShareItemSelected: ShareItemCallback? = null
    /**
     * Invoked after the base dismiss handling, so it fires however the sheet is closed, including
     * the close button.
     */
    var onDismissCallback: DismissCallback? = null

    override fun getTheme(): Int = AppStyles.BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the container only for layout params and attachToRoot false, since the
        // fragment attaches the returned view itself.
        val inflate = LayoutInflater.from(context)
            .inflate(LayoutIds.dialog_share, container, false)

        // Fails when a view required by the binding is missing from the layout
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + inflate.resources.getResourceName(id)
        )

        // Each lookup casts to a nullable type and falls back to missingView, so an absent id
        // throws with its resource name, while a view of the wrong class throws ClassCastException
        // at the cast instead.
        val actionClose = ViewLookup.findChildViewById(ResourceIds.action_close, inflate) as CardView?
            ?: missingView(ResourceIds.action_close)
        val cardCopyLink = ViewLookup.findChildViewById(ResourceIds.card_copy_link, inflate) as CardView?
            ?: missingView(ResourceIds.card_copy_link)
        val cardPost = ViewLookup.findChildViewById(ResourceIds.card_post, inflate) as CardView?
            ?: missingView(ResourceIds.card_post)
        val cardStories = ViewLookup.findChildViewById(ResourceIds.card_stories, inflate) as CardView?
            ?: missingView(ResourceIds.card_stories)
        val itemCopyLink = ViewLookup.findChildViewById(ResourceIds.item_copy_link, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_copy_link)
        val itemEmail = ViewLookup.findChildViewById(ResourceIds.item_email, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_email)
        val itemFacebook = ViewLookup.findChildViewById(ResourceIds.item_facebook, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_facebook)
        val itemFacebookGroups =
            ViewLookup.findChildViewById(ResourceIds.item_facebook_groups, inflate) as ShareItemView?
                ?: missingView(ResourceIds.item_facebook_groups)
        val itemFacebookMessenger =
            ViewLookup.findChildViewById(ResourceIds.item_facebook_messenger, inflate) as ShareItemView?
                ?: missingView(ResourceIds.item_facebook_messenger)
        val itemInstagram = ViewLookup.findChildViewById(ResourceIds.item_instagram, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_instagram)
        val itemLastShare = ViewLookup.findChildViewById(ResourceIds.item_last_share, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_last_share)
        val itemLine = ViewLookup.findChildViewById(ResourceIds.item_line, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_line)
        val itemMore = ViewLookup.findChildViewById(ResourceIds.item_more, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_more)
        val itemNextDoor = ViewLookup.findChildViewById(ResourceIds.item_next_door, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_next_door)
        val itemPost = ViewLookup.findChildViewById(ResourceIds.item_post, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_post)
        val itemReddit = ViewLookup.findChildViewById(ResourceIds.item_reddit, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_reddit)
        val itemShareImage = ViewLookup.findChildViewById(ResourceIds.item_share_image, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_share_image)
        val itemStories = ViewLookup.findChildViewById(ResourceIds.item_stories, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_stories)
        val itemTelegram = ViewLookup.findChildViewById(ResourceIds.item_telegram, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_telegram)
        val itemTextMessage =
            ViewLookup.findChildViewById(ResourceIds.item_text_message, inflate) as ShareItemView?
                ?: missingView(ResourceIds.item_text_message)
        val itemTwitter = ViewLookup.findChildViewById(ResourceIds.item_twitter, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_twitter)
        val itemWhatsapp = ViewLookup.findChildViewById(ResourceIds.item_whatsapp, inflate) as ShareItemView?
            ?: missingView(ResourceIds.item_whatsapp)
        val ivNewsCover = ViewLookup.findChildViewById(ResourceIds.iv_news_cover, inflate) as ShapeableImageView?
            ?: missingView(ResourceIds.iv_news_cover)
        val ivNewsSource = ViewLookup.findChildViewById(ResourceIds.iv_news_source, inflate) as AvatarView?
            ?: missingView(ResourceIds.iv_news_source)
        val tvNewsSource = ViewLookup.findChildViewById(ResourceIds.tv_news_source, inflate) as AppCompatTextView?
            ?: missingView(ResourceIds.tv_news_source)
        val tvNewsTitle = ViewLookup.findChildViewById(ResourceIds.tv_news_title, inflate) as AppCompatTextView?
            ?: missingView(ResourceIds.tv_news_title)

        // The layout's root view must be a LinearLayout, or this cast throws.
        val root = inflate as LinearLayout
        // Arguments are positional and must follow the order of DialogShareBinding's constructor
        // parameters, or views land in the wrong fields.
        binding = DialogShareBinding(
            root, actionClose, cardCopyLink, cardPost, cardStories,
            itemCopyLink, itemEmail, itemFacebook, itemFacebookGroups, itemFacebookMessenger,
            itemInstagram, itemLastShare, itemLine, itemMore, itemNextDoor,
            itemPost, itemReddit, itemShareImage, itemStories, itemTelegram,
            itemTextMessage, itemTwitter, itemWhatsapp, ivNewsCover, ivNewsSource,
            tvNewsSource, tvNewsTitle
        )
        return root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // binding was set in onCreateView, which runs before this, so the block runs in normal
        // use.
        binding?.run {
            // The loaders and getters here are members of newsItem, called with the preview views
            // as targets.
            newsItem?.run {
                loadThumbnail(ivNewsCover)

                loadAvatar(ivNewsSource)
                tvNewsSource.text = getMediaName()
                tvNewsTitle.text = getTitle()
            }
            // The post card is hidden when the item is a NewsShareBean whose news reports
            // isNewsPostDiscuss, or when it is any other provider type; with no item it is left
            // visible.
            if (newsItem != null) {
                if (newsItem is NewsShareBean) {
                    if ((newsItem as NewsShareBean).news.isNewsPostDiscuss()) {
                        hideCardPost()
                    }
                } else {
                    hideCardPost()
                }
            }
            // These five assignments run before the last-share step, which relies on the same
            // flags to decide whether a remembered target may be shown.
            itemLine.visibility = if (showLine) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemReddit.visibility = if (showReddit) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemWhatsapp.visibility = if (showWhatsapp) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemTelegram.visibility = if (showTelegram) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemNextDoor.visibility = if (showNextDoor) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Resolves the remembered type: an MMKV error is swallowed by the inner catch and the
            // default name is kept, and a missing or unknown name makes valueOf throw, which the
            // outer catch turns into null, hiding the slot.
            val lastShare = try {
                var lastShareName = ""
                try {
                    val savedName = MMKV.defaultMMKV().decodeString("last_share_item_name")
                    if (savedName != null) {
                        lastShareName = savedName
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                ShareItemType.valueOf(lastShareName)
            } catch (e: Throwable) {
                null
            }

            // For a remembered type the slot copies that target's info through setInfo and the
            // normal entry is hidden so it is not shown twice; targets behind a show flag hide the
            // slot instead when the flag is off. Example: saved ITEM_REDDIT with showReddit false
            // gives a gone slot and a gone itemReddit.
            itemLastShare.apply {
                if (lastShare == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    // Inside this block, unqualified visibility, setInfo, shareIsShowLine and
                    // refreshView act on itemLastShare, the enclosing apply receiver, while item
                    // names come from binding.
                    binding?.apply {
                        when (lastShare) {
                            ShareItemType.ITEM_FACEBOOK -> {
                                setInfo(itemFacebook)
                                itemFacebook.visibility = View.GONE
                            }

                            ShareItemType.ITEM_TWITTER -> {
                                setInfo(itemTwitter)
                                itemTwitter.visibility = View.GONE
                            }

                            ShareItemType.ITEM_FACEBOOK_GROUPS -> {
                                setInfo(itemFacebookGroups)
                                itemFacebookGroups.visibility = View.GONE
                            }

                            ShareItemType.ITEM_NEXT_DOOR -> {
                                if (showNextDoor) {
                                    setInfo(itemNextDoor)
                                    itemNextDoor.visibility = View.GONE
                                } else {
                                    visibility = View.GONE
                                }
                            }

                            ShareItemType.ITEM_REDDIT -> {
                                if (showReddit) {
                                    setInfo(itemReddit)
                                    itemReddit.visibility = View.GONE
                                } else {
                                    visibility = View.GONE
                                }
                            }

                            // Stories hides its whole card, not just the item view, unlike the
                            // other targets.
                            ShareItemType.ITEM_STORIES -> {
                                setInfo(itemStories)
                                cardStories.visibility = View.GONE
                            }

                            ShareItemType.ITEM_EMAIL -> {
                                setInfo(itemEmail)
                                itemEmail.visibility = View.GONE
                            }

                            ShareItemType.ITEM_TEXT_MESSAGE -> {
                                setInfo(itemTextMessage)
                                itemTextMessage.visibility = View.GONE
                            }

                            ShareItemType.ITEM_WHATSAPP -> {
                                if (showWhatsapp) {
                                    setInfo(itemWhatsapp)
                                    itemWhatsapp.visibility = View.GONE
                                } else {
                                    visibility = View.GONE
                                }
                            }

                            ShareItemType.ITEM_TELEGRAM -> {
                                if (showTelegram) {
                                    setInfo(itemTelegram)
                                    itemTelegram.visibility = View.GONE
                                } else {
                                    visibility = View.GONE
                                }
                            }

                            // Besides hiding the Messenger entry, clears shareIsShowLine on
                            // itemTextMessage and redraws it.
                            ShareItemType.ITEM_FACEBOOK_MESSENGER -> {
                                setInfo(itemFacebookMessenger)
                                itemFacebookMessenger.visibility = View.GONE
                                itemTextMessage.apply {
                                    shareIsShowLine = false
                                    refreshView()
                                }
                            }

                            // Besides hiding the Instagram entry, clears shareIsShowLine on
                            // itemFacebookGroups and redraws it.
                            ShareItemType.ITEM_INSTAGRAM -> {
                                setInfo(itemInstagram)
                                itemInstagram.visibility = View.GONE
                                itemFacebookGroups.apply {
                                    shareIsShowLine = false
                                    refreshView()
                                }
                            }

                            ShareItemType.ITEM_LINE -> {
                                if (showLine) {
                                    setInfo(itemLine)
                                    itemLine.visibility = View.GONE
                                } else {
                                    visibility = View.GONE
                                }
                            }

                            else -> {
                                visibility = View.GONE
                            }
                        }
                        // Runs after every branch, including those that just hid the slot, so the
                        // slot always ends with shareIsShowLine set and a refresh.
                        shareIsShowLine = true
                        refreshView()
                    }
                    // Clicking the slot sends the remembered type through the same path as its
                    // normal entry, which records it again.
                    clickThrottle {
                        handleShareItemClick(lastShare)
                    }
                }
            }
            // dismissAllowingStateLoss avoids an exception if the fragment state is already saved;
            // onDismiss still fires onDismissCallback.
            actionClose.clickThrottle {
                dismissAllowingStateLoss()
            }
            // Post, copy link, share image and more are not in shareItems, so their clicks are
            // reported but never remembered.
            itemPost.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_POST)
            }
            itemCopyLink.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_COPY_LINK)
            }
            itemLine.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_LINE)
            }
            itemFacebook.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_FACEBOOK)
            }
            itemTwitter.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_TWITTER)
            }
            itemFacebookGroups.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_FACEBOOK_GROUPS)
            }
            itemNextDoor.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_NEXT_DOOR)
            }
            itemReddit.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_REDDIT)
            }
            itemStories.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_STORIES)
            }
            itemEmail.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_EMAIL)
            }
            itemTextMessage.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_TEXT_MESSAGE)
            }
            itemWhatsapp.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_WHATSAPP)
            }
            itemTelegram.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_TELEGRAM)
            }
            itemFacebookMessenger.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_FACEBOOK_MESSENGER)
            }
            itemInstagram.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_INSTAGRAM)
            }
            itemShareImage.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_SHARE_IMAGE)
            }
            itemMore.clickThrottle {
                handleShareItemClick(ShareItemType.ITEM_MORE)
            }
        }
    }

    // Hides the post card and moves the copy-link card up
    fun hideCardPost() {
        // Does nothing before the binding exists; inside, binding!! cannot fail because
        // binding?.cardPost already yielded a value.
        binding?.cardPost?.run {
            visibility = View.GONE
            val layoutParams: ViewGroup.MarginLayoutParams =
                binding!!.cardCopyLink.layoutParams as ViewGroup.MarginLayoutParams
            // 26 is converted from dp to pixels and truncated to an int, then the params are
            // reassigned so the card lays out again with the new margin.
            layoutParams.topMargin = 26.dp2px().toInt()
            binding!!.cardCopyLink.layoutParams = layoutParams
        }
    }

    /**
     * 处理分享逻辑
     *
     * @param type 分享类型
     */
    fun handleShareItemClick(type: ShareItemType) {
        // Only types in shareItems are stored, under the same key onViewCreated reads; a failed
        // write is swallowed and the callback still fires.
        if (shareItems.contains(type)) {
            try {
                MMKV.defaultMMKV().encode("last_share_item_name", type.name)
            } catch (e: Exception) {
                e.toString()
            }
        }
        onShareItemSelected?.invoke(type)
    }

    /** The same click, under the names the share targets' handlers call it by. */
    fun share(type: ShareItemType) = handleShareItemClick(type)

    /**
     * Another name for the same click, with the same recording and callback.
     */
    fun onShareItemClick(type: ShareItemType) = handleShareItemClick(type)

    /**
     * Calling super first keeps the framework's dismiss handling ahead of the caller's callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    /** A share target picked (CallbackDispatcher2's last branch: Telegram). */
    fun shareTo(type: ShareItemType) = handleShareItemClick(type)
}
