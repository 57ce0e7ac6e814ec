package app.adapter

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.network.rsp.SubjectResp

/**
 * List 的 Key
 *
 */
sealed class ListTag {
    
    data class NormalTag(val tag: String) : ListTag() {
        val name: String get() = tag
    }
    /**
     * The tag and the `News` together form the key.
     */
    data class MediaTag(val tag: String, val news: News) : ListTag()

    /**
     * Category tag
     *
     * @property tag String
     * @property categoryId Int
     * @property follow Int
     */
    data class CategoryTag(val tag: String, val categoryId: Int, val follow: Int) : ListTag() {
        val name: String get() = tag

        /** The category that the tag's follow tap acts on (TagAdapter2). */
        val info: Int get() = categoryId
    }
    /**
     * Data-class equality here follows `SubjectResp`'s own `equals`.
     */
    data class SubjectTag(val subject: SubjectResp) : ListTag()
    data class AreaTag(val keyWord: AreaKeyWord) : ListTag() {
        val area: AreaKeyWord get() = keyWord
        /** The place, as the local tab's tag click (ModuleClickHandler) names it. */
        val city: AreaKeyWord get() = keyWord
    }

    // The for-you tag module's tags (FeedItemClickHandler 26): a search word, a place, a news category
    data class Keyword(val keyword: String) : ListTag()
    data class City(val city: AreaKeyWord) : ListTag()
    data class Classification(val category: Int) : ListTag()
}
