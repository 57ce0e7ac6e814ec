/*
 * Captures the Int type for Gson through an anonymous-style TypeToken subclass.
 */
package app.deeplink

import com.google.gson.reflect.TypeToken

class IntegerTypeToken : TypeToken<Int>()
