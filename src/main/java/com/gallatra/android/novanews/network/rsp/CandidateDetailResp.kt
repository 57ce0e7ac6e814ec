package com.gallatra.android.novanews.network.rsp

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util2.DateUtils
import com.gallatra.android.novanews.NewsApplication
import com.google.gson.annotations.SerializedName

/** A candidate's profile (/api/election/usa/people/detail), as the candidate's detail card shows it. */
class CandidateDetailResp(
    val title: String = "",
    @SerializedName("declared_time") val declaredTime: Long = 0,
    val summary: String = "",
    val intro: String = "",
    /** The political positions, one a line. */
    @SerializedName("political_content") val political: String = "",
    val source: String = "",
    @SerializedName("source_url") val sourceUrl: String = "",
) {
    /** The day the candidacy was declared, empty when unknown. */
    fun getDeclaredDes(context: Context): String = if (declaredTime > 0) DateUtils.formatDate(declaredTime) else ""

    fun getSummary(context: Context): String = summary

    fun politicalContent(): List<String> = political.split("\n")

    /** Opens the page that the profile was taken from in the browser. */
    fun openSource() {
        if (sourceUrl.isEmpty()) return
        NewsApplication.appContext.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(sourceUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
