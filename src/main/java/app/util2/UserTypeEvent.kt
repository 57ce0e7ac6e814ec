package app.util2

/** Posted on the app's bus when the user's install type (from its attribution) is saved. */
class UserTypeEvent(val userType: Int, val fromCache: Boolean)
