/*
 * Gson TypeToken subclass that captures String as its generic type.
 */
package app.deeplink

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>() {

}
