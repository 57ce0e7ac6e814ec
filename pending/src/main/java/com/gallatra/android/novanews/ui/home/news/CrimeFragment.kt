package com.gallatra.android.novanews.ui.home.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment

/** A city's crime news (the crime report card's page): the safety map's event news for the city of "city_id". */
class CrimeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return
        val cityId = arguments?.getString(KEY_CITY_ID).orEmpty()
        childFragmentManager.beginTransaction()
            .replace(R.id.container, EventNewsListFragment.newInstance(0, 1, "", "", 0.0, 0.0, "", "", "", cityId, 1)).commit()
    }

    companion object {
        const val KEY_CITY_ID = "city_id"

        fun newInstance(cityId: String?) = CrimeFragment().apply { arguments = Bundle().apply { putString(KEY_CITY_ID, cityId) } }
    }
}
