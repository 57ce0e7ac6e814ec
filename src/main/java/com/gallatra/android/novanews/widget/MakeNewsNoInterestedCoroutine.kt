/*
 * Marks a news item as not interesting. It sets the item's interest flag, saves the item and posts
 * a NoInterestedEvent. It then reports the choice to the server for each user handed to the
 * collectAll block. The server call runs in a separately launched IO coroutine, so invoke returns
 * without waiting for it.
 */
package com.gallatra.android.novanews.widget

import api.UserServiceHolder
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import app.util2.NewsCoroutineScopes
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import request.collectAll
import app.repository.db.DbNewsRepository
import scope.ScopeFactory

class MakeNewsNoInterestedCoroutine(val news:News) {

    suspend operator fun invoke(){
        // Items of type historyToday skip the local update and the event, but are still reported
        // below.
        if (this.news.type != "historyToday"){
            this.news.interest = 1
            DbNewsRepository.instance.updateNews(news)
            val event = NoInterestedEvent(news.newsId)
            EventBusHolder.getBus()?.post(false, NoInterestedEvent::class.java.name, event)
        }
        val dispatcher = Dispatchers.IO
        ScopeFactory.create(dispatcher, dispatcher, NewsCoroutineScopes.scopeContext).launch {
            UserServiceHolder.instance.collectAll { user ->
                user.markNewsUninterested(hashMapOf<String,String>().apply {
                    // obj_type encodes Post as 1, Discuss as 2 and any other type as 0.
                    put("obj_type",when(news.objType){
                        ObjTypeEnum.Post.type->"1"
                        ObjTypeEnum.Discuss.type->"2"
                        else->"0"
                    })
                    put("news_id",news.newsId.toString())
                })
            }
        }
    }

}
