/*
 * Opens PersonDetailActivity under Robolectric the way a person search row does: with a person id
 * and a flag that tells missing people from wanted ones. Before each test a local NewsBackend is
 * started and the app is pointed at it. The shown helper polls the main looper until the name
 * field fills. The test then checks the text loaded for one person of each kind.
 */
package com.gallatra.android.novanews.ui.home.en

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A person's page as the person search rows open it, over the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class PersonDetailActivityTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared so the service is not reused from an earlier test whose backend has stopped.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Returns the page once tv_name is non-empty or after ten seconds, whichever comes first; on
     * timeout the caller's assertions fail on the empty text.
     */
    private fun shown(id: String, missing: Boolean): PersonDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity::class.java)
            .putExtra("key_intent_person_id", id).putExtra("key_intent_is_miss_person_detail", missing)
        val page = Robolectric.buildActivity(PersonDetailActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (page.requireViewById<TextView>(R.id.tv_name).text.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return page
    }

    @Test
    fun missingAndWantedPeopleAreLoadedFromTheirOwnDetails() {
        val missing = shown("mp-1", missing = true)
        assertEquals("Jane Roe", missing.requireViewById<TextView>(R.id.tv_name).text.toString())
        // tv_desc carries both description lines, separated by a newline.
        assertEquals("Last seen in Austin, TX\nWearing a red coat", missing.requireViewById<TextView>(R.id.tv_desc).text.toString())

        // With missing set to false, the page loads ww-1 as a wanted person.
        val wanted = shown("ww-1", missing = false)
        assertEquals("John Doe", wanted.requireViewById<TextView>(R.id.tv_name).text.toString())
    }
}
