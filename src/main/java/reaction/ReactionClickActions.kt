package reaction

// The news detail's last row under the names NewsDetailAdapter imports: the first commit's kind
// dispatchers whose branches handle these clicks.

/** Kind 1: the source link opens the original page (DETAIL_CLICK_ORIGIN_LINK). */
typealias ActionSourceClick = app.action.SwitchFunction1

/** Kind 2: the surprised reaction. */
typealias SurpriseClickAction = app.action.ViewActionHandler
