package app.view

import androidx.core.view.OneShotPreDrawListener

/** Runs a task once, on a view's next pre-draw (CallbackDispatcher2 12): AndroidX's one-shot pre-draw listener. */
typealias PreDrawHook = OneShotPreDrawListener
