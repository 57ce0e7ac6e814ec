/*
 * Packs the arguments of one of two callbacks into untyped fields and picks the action by kind
 * when invoked. With kind 0 the argument is cast to NewsApi, a city-news request is built from the
 * fields and the view model's deep-link word, and the call's result is returned. Any other kind
 * launches an activity from the binding's context and returns Unit.
 */
package app.home

import android.content.Intent
import api.NewsApi
import app.ui.binding.ItemPrefixSearchRecordBinding
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.CityNewsReq
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail
import com.gallatra.android.novanews.ui.home.en.PersonDetailActivity
import kotlin.jvm.functions.Function1

// kind 0 requests the city news; any other kind opens the person detail page
class ClickActionListener(
    private val arg1: Any?, // city: String or person: NewsModel.PersonDetail
    private val arg2: Any?, // second request value: String or binding: ItemPrefixSearchRecordBinding
    private val arg3: Any?, // viewModel: NewsViewModel or personInfo: PersonInfoDetail
    private val kind: Int
) : Function1<Any, Any> {

    /**
     * Each cast throws ClassCastException if the fields were filled in the other kind's order; p1
     * is read only for kind 0.
     */
    override fun invoke(p1: Any): Any {
        return when (kind) {
            0 -> {
                val service = p1 as NewsApi
                val viewModel = arg3 as NewsViewModel
                val city = arg1 as String
                val username = arg2 as String
                // The last request argument is fixed at 0, and the return exits invoke directly
                // with the service's result.
                val req = CityNewsReq(city, username, viewModel.deepLinkWord, 0)
                return service.getCityNews(req)
            }

            else -> {
                val personinfo = arg3 as PersonInfoDetail
                val binding = arg2 as ItemPrefixSearchRecordBinding
                val search = arg1 as NewsModel.PersonDetail

                // Both branches build the same intent and differ only in the miss-person flag:
                // false for a criminal record, true otherwise.
                if (search.isCriminal) {
                    val context = binding.root.context
                    // The id sent comes from personinfo, not from the search record.
                    val personId = personinfo.id
                    val intent = Intent(context, PersonDetailActivity::class.java)
                    intent.putExtra("key_intent_is_miss_person_detail", false)
                    intent.putExtra("key_intent_person_id", personId)
                    context.startActivity(intent)
                } else {
                    val context = binding.root.context
                    val personId = personinfo.id
                    val intent = Intent(context, PersonDetailActivity::class.java)
                    intent.putExtra("key_intent_is_miss_person_detail", true)
                    intent.putExtra("key_intent_person_id", personId)
                    context.startActivity(intent)
                }
                // Unit is the value this branch hands back, since invoke must return Any.
                Unit
            }
        }
    }
    
}
