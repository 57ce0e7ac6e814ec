/*
 * Gives Gson the full generic type of one news-id and show-time record.
 */
package app.popup

import com.google.gson.reflect.TypeToken

class HasShowMostCommentNewsTypeToken : TypeToken<MostCommentPop.HasShowMostCommentNewsHolder.HasShowMostCommentNews>() {

}
