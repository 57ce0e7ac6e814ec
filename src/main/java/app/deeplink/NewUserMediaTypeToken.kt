/*
 * Gson type token capturing NewUserMedia for deserialization.
 */
package app.deeplink

import com.gallatra.android.novanews.model.NewUserMedia
import com.google.gson.reflect.TypeToken

class NewUserMediaTypeToken : TypeToken<NewUserMedia>()
