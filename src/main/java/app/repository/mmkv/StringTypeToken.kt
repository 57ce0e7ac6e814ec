/*
 * TypeToken subclass that gives Gson the plain String type.
 */
package app.repository.mmkv

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
