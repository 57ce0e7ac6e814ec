package app.share2

// Share targets offered by the share dialog and the image share bar; the name is stored as the
// last used target.
enum class ShareItemType {
    ITEM_FACEBOOK,
    ITEM_TWITTER,
    ITEM_FACEBOOK_GROUPS,
    ITEM_NEXT_DOOR,
    ITEM_REDDIT,
    ITEM_STORIES,
    ITEM_EMAIL,
    ITEM_TEXT_MESSAGE,
    ITEM_WHATSAPP,
    ITEM_TELEGRAM,
    ITEM_FACEBOOK_MESSENGER,
    ITEM_INSTAGRAM,
    ITEM_LINE,
    ITEM_MORE,
    ITEM_POST,
    ITEM_COPY_LINK,
    ITEM_SHARE_IMAGE,
    ITEM_IMAGE_FACEBOOK,
    ITEM_IMAGE_FACEBOOK_MESSENGER,
    ITEM_IMAGE_TWITTER,
    ITEM_IMAGE_TELEGRAM,
    ITEM_IMAGE_MESSAGE,
    ITEM_IMAGE_SAVE,
    ITEM_IMAGE_MORE,
}
