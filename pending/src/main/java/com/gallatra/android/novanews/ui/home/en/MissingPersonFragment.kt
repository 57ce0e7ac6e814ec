package com.gallatra.android.novanews.ui.home.en

import api.NewsApi
import app.ui.action.UiEventDispatcher
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail

/** The US missing persons. */
class MissingPersonFragment : SafetyWarningListFragment<PersonInfoDetail>() {
    override suspend fun request(api: NewsApi, params: HashMap<String, Any>) = api.getUsMissingPersons(params)
    override fun toRow(item: PersonInfoDetail): NewsModel = NewsModel.PersonDetail(item)
    override fun showRows(rows: List<NewsModel>) { UiEventDispatcher(this, 15).invoke(rows) }
}
