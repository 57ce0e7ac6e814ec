package app.push.local

import com.gallatra.android.novanews.model.PushResult
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a stored [PushResult].
 */
class PushResultListType : TypeToken<PushResult>()
