/*
 * Gson type token describing a single HasShowMostCommentNews record for deserialization.
 */
package app.popup

import com.google.gson.reflect.TypeToken
import app.popup.MostCommentPop.HasShowMostCommentNewsHolder.HasShowMostCommentNews

class ShownNewsTypeToken : TypeToken<HasShowMostCommentNews>()
