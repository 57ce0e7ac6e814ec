package action

// The news detail's "see full page" click under the name NewsDetailAdapter imports: UiActionHandler's
// kind 2 (the first paragraph's holder opens the original link).
typealias SeeFullClickAction = app.ui.callbacks.UiActionHandler
