/*
 * Gson type token keeping the List<String> element type, which a plain class literal loses to
 * erasure.
 */
package app.push.notify

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
