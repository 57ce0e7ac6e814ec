package app.api

/** The app's backend requests, as VideoPagerAdapter names their holder. */
typealias NewsApi = app.service.UserService
