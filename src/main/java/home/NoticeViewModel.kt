package home

/** The notices' view model under the package the notice settings page imports it from. */
typealias NoticeViewModel = app.home.NoticeViewModel
