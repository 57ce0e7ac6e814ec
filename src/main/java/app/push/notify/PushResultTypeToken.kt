/*
 * Gson type token that carries the PushResult type for parsing.
 */
package app.push.notify

import com.gallatra.android.novanews.model.PushResult
import com.google.gson.reflect.TypeToken

class PushResultTypeToken : TypeToken<PushResult>()
