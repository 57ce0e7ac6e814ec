package app.ui.action

import com.gallatra.android.novanews.model.reading.RewardStatusRecord
import com.google.gson.reflect.TypeToken

/**
 * A type token for deserializing a JSON array into a `List<RewardStatusRecord>`.
 */
class RewardStatusListType() : TypeToken<List<RewardStatusRecord?>?>()
