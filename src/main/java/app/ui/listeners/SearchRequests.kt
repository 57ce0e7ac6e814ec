package app.ui.listeners

import api.NewsApi

/** The posts search with a request that may hold no token yet (ClickRouter 7: none before the first page). */
@Suppress("UNCHECKED_CAST")
fun NewsApi.searchUgcContent(req: HashMap<String, Any?>) = searchUgcContent(req.filterValues { it != null } as HashMap<String, Any>)
