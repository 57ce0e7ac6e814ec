package app.drawable

/** A candidate's avatar before and without its image: the app's plain placeholder. */
typealias AvatarPlaceholderDrawable = app.ui.PlaceholderDrawable
