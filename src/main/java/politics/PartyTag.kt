package politics

/** The election faction of a post (PostSourceType), as the post page's faction click names it. */
typealias PartyTag = app.home.click.PostSourceType
