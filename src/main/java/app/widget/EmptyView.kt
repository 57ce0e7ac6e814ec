package app.widget

/** The lists' empty view (its text, icon and tint through setContent, placed with attachTo). */
typealias EmptyView = app.ui.EmptyStateView
