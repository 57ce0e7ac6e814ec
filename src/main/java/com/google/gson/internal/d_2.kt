package com.google.gson.internal

import app.location.CityRepository
import app.home.click.UsState
import app.util2.PreferenceStore
import com.gallatra.android.novanews.model.election.ElectionCartogramInfo
import com.gallatra.android.novanews.model.election.ElectoralCollegeVote

/**
 * The app's own helpers that the build filed under Gson's package. Here: whether the election
 * pages are on, as the backend's election_flag for the user's place last said ("1" is on); the
 * country the user picked.
 */
object d_2 {
    fun u(electionFlag: String?) = PreferenceStore.putString("key_election_flag", electionFlag)

    fun t(): Boolean = PreferenceStore.getString("key_election_flag") == "1"

    fun j(): String = CityRepository.getSelectedCountry()
    /** The cartogram tile of [state], coloured by its result (open while there is none). */
    fun d(state: UsState, vote: ElectoralCollegeVote?) = ElectionCartogramInfo(state.code, vote?.party ?: 0)
}
