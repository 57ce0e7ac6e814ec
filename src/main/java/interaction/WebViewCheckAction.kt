package interaction

// The HTML paragraph's load check under the name NewsDetailAdapter imports: CallbackDispatcher2's
// kind 1 reloads the page's images while the row is attached.
typealias WebViewCheckAction = app.dispatch.CallbackDispatcher2
