package com.gallatra.android.novanews.ui.home.en

import api.NewsApi
import app.dispatch5.CallbackDispatcher
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail

/** The US wanted persons, newest first as the backend pages them. */
class WantedCriminalFragment : SafetyWarningListFragment<PersonInfoDetail>() {
    val criminalAdapter get() = adapter

    override suspend fun request(api: NewsApi, params: HashMap<String, Any>) = api.getUsWantedList(params)
    override fun toRow(item: PersonInfoDetail): NewsModel = NewsModel.PersonDetail(item)
    override fun showRows(rows: List<NewsModel>) { CallbackDispatcher(this, 22).invoke(rows) }
}
