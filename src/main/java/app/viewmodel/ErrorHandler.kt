package app.viewmodel

/** The redeem records' paged view model, under the name its failure branch casts to (UiActionHandler 8). */
typealias ErrorHandler = exchangemodel.ErrorHandler
