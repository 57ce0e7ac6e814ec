package discovery

/** The discovery page's category click under the package ClickDispatcher 4 imports it from. */
typealias CategoryClickListener = app.ui.listeners.CategoryClickListener
