package app.model.reaction

/**
 * What a click on a list item asks for; the list's owner acts on it. Some handlers match on the
 * ordinal, so the order of the constants is fixed. The names in the companion are the other
 * spellings that callers use for the same actions.
 */
enum class ClickAction {
    LOAD_CACHE_IMAGE,
    CLICK_NEW,
    DETAIL_CLICK_VIEW_BIG_IMAGE_POST,
    CLICK_GO_TO_SELECT_CITY,
    CLICK_USER,
    CLICK_MEDIA_SOURCE,
    CLICK_EARTHQUAKE_INFO,
    SWITCH_NAV_BOTTOM,
    CLICK_NOTICE_OPEN,
    CLICK_SOURCE,
    LOCAL_TOP_CLICK,
    CLICK_COMMENT_MENU,
    CLICK_WEATHER,
    CLICK_RELATE_NEWS,
    RELATE_NEWS_EDIT,
    LOAD_CACHE_IMAGE_SPEC,
    DETAIL_CLICK_ORIGIN_LINK,
    DETAIL_CLICK_NEWS,
    DETAIL_CLICK_MEDIA_SOURCE,
    CLICK_COMMENT_REPLY,
    CLICK_AI_RELATE_NEWS,
    CLICK_COMMENT,
    CLICK_LOCAL_SERVICE,
    CLICK_HOT_COMMENT,
    CLICK_LOCATION_SHARE,
    CLICK_LOCATION_AUTH,
    CLICK_LABEL,
    RECAPTCHA_SUCCESS,
    RECAPTCHA_ERROR,
    POST_SINGLE_IMAGE_CLICK,
    // Ordinals 30 and 31: no code names what they hold; they keep the later kinds at their ordinals.
    UNNAMED_30,
    UNNAMED_31,
    MEDIA_HEADER_CLICK,
    LONG_CLICK_MENU,
    DETAIL_CLICK_FOLLOW,
    ITEM,
    IMAGE_LOAD_FAIL,
    IMAGE_LOADED,
    CLICK_POST_DISCUSS_NEW,
    IMAGE_CLICK_TYPE_CLOSE,
    FOLLOW_MEDIA_MORE,
    DETAIL_CLICK_TAG,
    FOLLOW_MEDIA_ITEM,
    FIND_MORE_MEDIA,
    DISCOVERY_MEDIA,
    DETAIL_CLICK_USER,
    CONTENT_IMAGE_CLICK,
    COMMON,
    CLICK_USER_ICON,
    CLICK_USER_CONTENT_SUBJECT,
    CLICK_TO_USER_PROFILE,
    CLICK_ELECTION_DISCUSS_FACTION,
    CLICK_TO_FOLLOW_MEDIA,
    CLICK_TOPIC,
    CLICK_TITLE,
    CLICK_START_COMMENT_ACTION,
    CLICK_REPLY,
    CLICK_RELATE_AI_NEWS,
    CLICK_REFER,
    CLICK_EDITOR_CHOICE_RECOMMEND_NEWS,
    CLICK_READ_ORIGINAL,
    CLICK_OPEN_MEDIA,
    CLICK_NEW_LIST_COMMENT,
    CLICK_NEWS_DESK_WIDGET_TIP_MORE,
    CLICK_LOCAL_SERVICE_MORE,
    CLICK_ITEM,
    CLICK_HOT_WORDS,
    CLICK_FAVOR_SHOW,
    CLICK_EXPAND,
    CLICK_DISCOVER,
    CLICK_DEL_COMMENT,
    CLICK_CLOSE_ADD_TO_WIDGET,
    CLICK_BANNED_TIP,
    CLICK_ADD_TO_WIDGET,
    CLICK_ADD_NEWS_DESK_WIDGET_TIP,
    AUDIO_PLAY,
    ACTION_MORE,
    CLICK_COMMENT_MORE_HINT,
    CLICK_AMERICAN_ELECTION;

    companion object {
        /** A blocked reply's "see it anyway" (BlockCommentClickAction): the replies page shows the referred user's text (CardNewsActionHandler 1). */
        @JvmField val CLICK_SHOW_BLACK_CONTENT = CLICK_REFER
        @JvmField val CLICK_DISCUSS = CLICK_COMMENT
        @JvmField val CLICK_HEADER_WEATHER = CLICK_WEATHER
        @JvmField val CLICK_LATER_REPLY = CLICK_POST_DISCUSS_NEW
        @JvmField val CLICK_LOCATION_ITEM_NEWS_CLICK = CLICK_HOT_COMMENT
        @JvmField val CLICK_NEWS_MODULE = CLICK_NEW
        /** A followed medium's news row tapped, as the follow feed (ListActionHandler 0) reads it; the rows send CLICK_NEW. */
        @JvmField val ON_NEWS_CLICK = CLICK_NEW
        @JvmField val ON_CLICK = CLICK_NEW
        /** A top-news row's tap as the hot page (FeedItemClickHandler) and the top list (ModuleClickHandler) read it; the rows send CLICK_NEW. */
        @JvmField val CLICK_NEWS_ITEM = CLICK_NEW
        @JvmField val ACTION_ITEM_CLICK = CLICK_NEW
        @JvmField val FORYOU_TAB = CLICK_SOURCE
        @JvmField val ITEM_CLICK = CLICK_NEW
        @JvmField val ITEM_CLICK_PR = CLICK_USER_CONTENT_SUBJECT
        @JvmField val LOCAL_TO_FOLLOW_MEDIA = CLICK_SOURCE
        @JvmField val LOCAL_TO_NEWS_CONTENT_DETAIL = CLICK_LOCAL_SERVICE
        @JvmField val LOCAL_TO_SUBJECT = CLICK_USER_CONTENT_SUBJECT
        @JvmField val MEDIA_ITEM_CLICK = CLICK_MEDIA_SOURCE
        @JvmField val NEWS_ITEM_HOT_KEY_CLICK = CLICK_HOT_WORDS
        @JvmField val NEWS_ITEM_TAG_CLICK = CLICK_LABEL
        @JvmField val POST_NEW_FACTION_CLICK = CLICK_ELECTION_DISCUSS_FACTION
        @JvmField val SWITCH_NEW_TAB = LOCAL_TOP_CLICK

        /** An election row's click by the element tapped ([from] names the row, for the logs). */
        operator fun invoke(element: Element, from: String): ClickAction = element.action
    }

    /** The elements of the election rows, each with the action that its tap asks for. */
    enum class Element(val action: ClickAction) {
        SummaryMore(ACTION_MORE),
        DemocraticCandidateH2H(CLICK_AMERICAN_ELECTION),
        ReupublicaCandidateH2H(CLICK_AMERICAN_ELECTION),
        DemocraticCandidateFollow(DETAIL_CLICK_FOLLOW),
        ReupublicaCandidateFollow(DETAIL_CLICK_FOLLOW),
        CandidateH2h(CLICK_AMERICAN_ELECTION),
    }
}
