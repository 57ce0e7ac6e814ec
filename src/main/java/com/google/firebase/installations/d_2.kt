package com.google.firebase.installations

import actions.ListCommitCallback
import com.gallatra.android.novanews.ui.election.ElectionSingleCandidateFragment

/**
 * The app's own list-commit callback, filed by the build under this package: a refreshed
 * candidate news list goes back to its top (DispatchingUiCallback 1).
 */
class d_2(scroll: Boolean, fragment: ElectionSingleCandidateFragment) : Runnable by ListCommitCallback(scroll, fragment, 1)
