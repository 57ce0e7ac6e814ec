package app.task

/** An action of the reader that counts towards a task: the task's id, and its name in analytics. */
enum class ActionType(val taskId: Int, val eventName: String) {
    NOTICE_PERMISSION(1, "Notice"),
    LOCATION_PERMISSION(2, "Location"),
    DESK_WIDGET(3, "Widget"),
    LOGIN(4, "Login"),
    READ(101, "Read"),
    WATCH_VIDEO(102, "Video"),
    LIKE(103, "Like"),
    COMMENT(104, "Comment"),
    SHARE(105, "Share"),
    OPEN_PUSH(106, "Push"),
    ALIVE(107, "Alive"),
    WATCH_AD(108, "WatchAd"),
}
