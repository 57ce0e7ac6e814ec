/*
 * Subclassing TypeToken keeps List<PushNews> at runtime for Gson deserialization.
 */
package app.push

import com.gallatra.android.novanews.model.PushNews
import com.google.gson.reflect.TypeToken

class PushNewsListType : TypeToken<List<PushNews>>() {}
