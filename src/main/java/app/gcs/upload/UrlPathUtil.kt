/*
 * Joins path segments and holds a shared bearer token, which the upload code reads when it builds
 * its Authorization header.
 */
package app.gcs.upload

object UrlPathUtil {

    /**
     * 拼接两个路径/字符串, 以/分割
     */
    fun joinPath(first: String, second: String): String {
        if (first.isNotEmpty() && second.isNotEmpty()) {
            val lastIdx = first.length - 1
            // Puts exactly one slash between non-empty parts: "a/" and "/b" give "a/b", and "a"
            // and "b" give "a/b".
            return if (first[lastIdx] == '/' && second[0] == '/') {
                first + second.substring(1)
            } else if (first[lastIdx] == '/' || second[0] == '/') {
                first + second
            } else {
                first + "/" + second
            }
        }
        // If either part is empty, first is returned unchanged.
        return first
    }

    var authToken: String? = null
}
