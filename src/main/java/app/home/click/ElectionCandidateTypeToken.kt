/*
 * Gson type token whose type argument is ElectionCandidate, for deserializing that type.
 */
package app.home.click

import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.google.gson.reflect.TypeToken

class ElectionCandidateTypeToken : TypeToken<ElectionCandidate>()
