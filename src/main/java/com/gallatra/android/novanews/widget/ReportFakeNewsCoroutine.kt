/*
 * Reports a news item as fake. It sets the fake flag and saves the item, then the collectAll block
 * sends the report through the endpoint that matches the item's objType. The report is made
 * directly in the caller's coroutine, not in a launched one.
 */
package com.gallatra.android.novanews.widget

import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import request.collectAll
import app.repository.db.DbNewsRepository

class ReportFakeNewsCoroutine(val news:News) {

    suspend operator fun invoke(){
        this.news.fake = 1
        DbNewsRepository.instance.updateNews(news)
        UserServiceHolder.instance.collectAll { user->
            user.run {
                val params = hashMapOf<String, String>()
                when(news.objType){
                    ObjTypeEnum.Post.type->{
                        params["news_id"] = news.newsId.toString()
                        // Missing user content is sent as an empty string; the Discuss branch does
                        // the same with electionContent.
                        params["content"] = news.userContent?.content ?: ""
                        submitUgcContentFeedback(params)
                    }
                    ObjTypeEnum.Discuss.type->{
                        params["news_id"] = news.newsId.toString()
                        params["content"] = news.electionContent?.content ?:""
                        submitElectionContentFeedback(params)
                    }
                    else->{
                        params["news_id"] = news.newsId.toString()
                        params["news_url"] = news.linkUrl
                        reportUntruthNews(params)
                    }
                }
            }
        }
    }

}
