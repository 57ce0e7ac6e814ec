package analytics

/** An observer a job puts on a lifecycle; the job's end removes it (ClickActionLambda 3). */
typealias JobLifecycleObserver = androidx.lifecycle.LifecycleObserver
