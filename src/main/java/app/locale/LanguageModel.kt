/*
 * Describes one selectable app language: the stored code, the settings name, and the Android
 * language and country used to build a Locale.
 */
package app.locale

@Suppress("EqualsOrHashCode")
class LanguageModel(
    var uploadLocal: String,
    var settingDisplayName: String,
    var androidLocal: String,
    var country: String,
) {
    /**
     * Free-form label, empty until a caller sets it; neither toString nor isSameLanguage reads it.
     */
    var tag: String = ""

    /** The app's language code (uploadLocal), under the names callers read it by. */
    val code: String get() = uploadLocal
    val languages: String get() = uploadLocal

    constructor() : this(
        uploadLocal = "",
        settingDisplayName = "",
        androidLocal = "",
        country = "",
    )

    /**
     * 判断是否为相同语言与国家（androidLocal为空时以uploadLocal比较）
     */
    fun isSameLanguage(other: LanguageModel): Boolean {
        val androidLocalLeft = if (androidLocal.isEmpty()) {
            uploadLocal
        } else {
            androidLocal
        }
        val androidLocalRight = if (other.androidLocal.isEmpty()) {
            other.uploadLocal
        } else {
            other.androidLocal
        }

        // Both parts must match: "jp" ("ja", "JP") equals another "ja"/"JP" model, while "en"
        // (androidLocal empty, so "en") never equals "pt_br" ("pt", "BR").
        return country == other.country
                && androidLocalLeft == androidLocalRight
    }

    override fun toString(): String {
        return "LanguageModel(" +
                "uploadLocal='$uploadLocal', " +
                "settingDisplayName='$settingDisplayName', " +
                "androidLocal='$androidLocal', " +
                "country='$country')"
    }
}
