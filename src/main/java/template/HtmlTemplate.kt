package template

/**
 * The page an HTML news paragraph is shown in: {PAGE_TITLE} is the app's name, {PLACEHOLDER} the
 * picture that images show until they load or when they fail, {CONTENT} the article. Links tapped
 * in the page go to the app through its script bridge (window.Android).
 */
object HtmlTemplate {
    /** The page, null until [load]. */
    var template: String? = null

    fun load() {
        template = PAGE
    }

    private const val PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>{PAGE_TITLE}</title>
<style>
body { margin: 0 16px; line-height: 1.6; word-wrap: break-word; }
img { max-width: 100%; height: auto; }
iframe { max-width: 100%; }
</style></head>
<body>{CONTENT}
<script>
Array.prototype.forEach.call(document.images, function (img) {
  img.onerror = function () { img.onerror = null; img.src = "{PLACEHOLDER}"; };
});
Array.prototype.forEach.call(document.links, function (a) {
  a.onclick = function (e) { e.preventDefault(); if (window.Android) Android.openLink(a.href); };
});
</script></body></html>"""
}
