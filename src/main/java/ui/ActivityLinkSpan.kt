package ui

/** The sizes of SeekBarModeView's bar: its padding, height, thumb and track follow the mode. */
enum class ActivityLinkSpan {
    SMALL,
    NORMAL,
    LARGEST,
}
