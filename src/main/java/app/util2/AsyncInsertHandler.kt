package app.util2

import android.content.AsyncQueryHandler
import android.content.ContentResolver

/** Runs BadgeUtils' launcher-badge insert off the main thread; its result is not read. */
class AsyncInsertHandler(resolver: ContentResolver) : AsyncQueryHandler(resolver)
