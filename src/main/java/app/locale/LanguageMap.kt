/*
 * Ordered map from an app language code to its language models.
 */
package app.locale

class LanguageMap : LinkedHashMap<String, MutableList<LanguageModel>>()
