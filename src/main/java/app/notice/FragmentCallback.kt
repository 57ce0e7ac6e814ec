package app.notice

import androidx.fragment.app.Fragment

/** The page a NoticeHelper works for: its lifecycle tells when the reader is back from the settings. */
class FragmentCallback(val fragment: Fragment)
