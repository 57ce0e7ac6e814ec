/*
 * Shows election results as a tile cartogram: a LinearLayout that inflates its own layout,
 * requires a RecyclerView and a title TextView from it, and keeps both in a binding. setData lays
 * out a fixed grid of 8 rows by 11 columns, row by row. For each code it finds that state's entry
 * in the incoming list, passes the entry with its UsState constant to d_2.d, and puts the returned
 * value in the grid. Gaps are padded with one shared blank tile. The 88-item list then replaces
 * the adapter's items, the title is set, and grid spacing is added once. setData relies on the
 * binding that the init block builds.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewFinder
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.CartogramAdapter
import app.ui.GridSpacingItemDecoration
import app.ui.binding.ElectionCartogramBinding
import app.home.click.UsState
import app.location.CityLocator
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.election.ElectionCartogramInfo
import com.gallatra.android.novanews.model.election.ElectionVoteResult
import com.gallatra.android.novanews.model.election.ElectoralCollegeVote
import com.google.gson.internal.d_2

/**
 * This two-argument constructor is the one the framework calls when the view is inflated from XML.
 * It passes a default style attribute of 0 to LinearLayout, so no theme attribute is consulted for
 * a default style.
 */
class ElectionCartogramView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet, 0) {
    /**
     * Set from CityLocator on each setData call and then compared with tile names. It stays null
     * until the first setData call.
     */
    private var adminCode: String? = null
    /**
     * Created on first access, which happens in setData, then reused. Each later setData call
     * refills this same adapter instance instead of making a new one.
     */
    private val mAdapter: CartogramAdapter by lazy { CartogramAdapter() }
    /**
     * Assigned once, at the end of init. If either required view is missing, the constructor
     * throws before this is set, so a constructed view always has both views in its binding.
     */
    private val binding: ElectionCartogramBinding

    init {
        // Passing this as the parent with attachToRoot false lets the inflater build layout params
        // for this LinearLayout without attaching the view; the addView on the next line is what
        // makes the inflated root a child. With attachToRoot true, inflate would return this view
        // itself, so view would no longer refer to the inflated root that the lookups and the
        // binding below rely on.
        val view = LayoutInflater.from(context).inflate(LayoutIds.layout_election_cartogram, this, false)
        addView(view)
        // Holds the id of the view being looked up, so the error names the missing one
        var missingId = ResourceIds.rv_cartogram
        // The as RecyclerView? cast accepts a null lookup result, but throws ClassCastException if
        // the id resolves to a view of another type.
        val rvCartogram: RecyclerView? = ViewFinder.find(missingId, view) as RecyclerView?
        var tvTitle: TextView? = null
        // The title is looked up only once the RecyclerView is found, so missingId names the first
        // view that failed. If the RecyclerView is missing, missingId is still rv_cartogram. If
        // only the title is missing, it has moved on to tv_title.
        if (rvCartogram != null) {
            missingId = ResourceIds.tv_title
            tvTitle = ViewFinder.find(missingId, view) as TextView?
        }
        // One check covers both failures, because tvTitle stays null when the RecyclerView lookup
        // failed and the second lookup never ran.
        if (rvCartogram == null || tvTitle == null) {
            // getResourceName turns the numeric id into its package:type/entry form, so the
            // message names the view as it appears in the layout.
            val resourceName: String = view.resources.getResourceName(missingId)
            // Throwing here makes a layout that lacks either id fail when the view is constructed,
            // not later during the first setData.
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast requires the inflated root to be a LinearLayout; any other root type fails here
        // with ClassCastException.
        this.binding = ElectionCartogramBinding(view as LinearLayout, rvCartogram, tvTitle)
    }

    /**
     * Rebuilds the whole grid from info on every call, so a second call replaces the tiles instead
     * of appending to them. Each of the 51 codes costs one full scan of info.list. Entries whose
     * state is not one of those 51 codes never reach the grid.
     */
    fun setData(info: ElectionVoteResult) {
        // dataList is only read. Each lookup below makes its own iterator over it, so nothing here
        // changes the list.
        val dataList: List<ElectoralCollegeVote> = info.list
        // Tiles of an 11-column grid, row by row; empty entries are blank cells
        val result: MutableList<ElectionCartogramInfo> = ArrayList<ElectionCartogramInfo>()
        // This single instance is added at every blank cell, so all 37 blank positions in result
        // hold the same reference; anything that tells tiles apart by identity sees one object for
        // all of them.
        val emptyCartogramInfo = ElectionCartogramInfo("", 0)
        val iterator = dataList.iterator()
        // Finds the first entry whose state equals "ME". obj is set to every entry visited, but
        // only a break keeps it. For [CA, ME, ME] the scan stops at the second item with obj set
        // to that ME entry; for [CA, TX] it ends with obj null. String == compares content and is
        // case-sensitive, so "me" would not match.
        var obj: ElectoralCollegeVote? = null
        while (true) {
            if (iterator.hasNext()) {
                val next = iterator.next()
                if (next.state == "ME") {
                    obj = next
                    break
                }
                obj = next
            } else {
                // Running off the end resets obj to null, even though it held the last visited
                // entry a moment before. This reset is what makes a miss come out as null instead
                // of the list's final item.
                obj = null
                break
            }
        }
        // The match, or null when no "ME" entry exists, goes to d_2.d together with its UsState
        // constant. The returned value becomes this code's tile. Every later lookup pairs a string
        // code with a constant by hand in the same way, so the two must be changed together.
        val me = d_2.d(UsState.MAINE, obj)
        // Row 1, indices 0–10: ten blanks, then the ME tile alone in the last column at index 10.
        // Grid position comes only from the order of the add calls, so a lookup can sit anywhere
        // before its add without moving a tile.
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(me)
        // Same first-match scan as above, with a fresh iterator. Reusing the previous iterator
        // would start past entries that were already visited and miss them.
        val iterator2 = dataList.iterator()
        var obj2: ElectoralCollegeVote? = null
        while (true) {
            if (iterator2.hasNext()) {
                val next2 = iterator2.next()
                if (next2.state == "VT") {
                    obj2 = next2
                    break
                }
                obj2 = next2
            } else {
                obj2 = null
                break
            }
        }
        val vt = d_2.d(UsState.VT, obj2)
        val iterator3 = dataList.iterator()
        var obj3: ElectoralCollegeVote? = null
        while (true) {
            if (iterator3.hasNext()) {
                val next3 = iterator3.next()
                if (next3.state == "NH") {
                    obj3 = next3
                    break
                }
                obj3 = next3
            } else {
                obj3 = null
                break
            }
        }
        val nh = d_2.d(UsState.NH, obj3)
        // Row 2, indices 11–21: nine blanks, then VT at 20 and NH at 21 in the last two columns.
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(vt)
        result.add(nh)
        val iterator4 = dataList.iterator()
        var obj4: ElectoralCollegeVote? = null
        while (true) {
            if (iterator4.hasNext()) {
                val next4 = iterator4.next()
                if (next4.state == "WA") {
                    obj4 = next4
                    break
                }
                obj4 = next4
            } else {
                obj4 = null
                break
            }
        }
        // All eleven lookups for row 3 run before any of that row's adds. Their values wait in
        // locals until the add block below.
        val wa = d_2.d(UsState.WASH, obj4)
        val iterator5 = dataList.iterator()
        var obj5: ElectoralCollegeVote? = null
        while (true) {
            if (iterator5.hasNext()) {
                val next5 = iterator5.next()
                if (next5.state == "ID") {
                    obj5 = next5
                    break
                }
                obj5 = next5
            } else {
                obj5 = null
                break
            }
        }
        val id2 = d_2.d(UsState.IDAHO, obj5)
        val iterator6 = dataList.iterator()
        var obj6: ElectoralCollegeVote? = null
        while (true) {
            if (iterator6.hasNext()) {
                val next6 = iterator6.next()
                if (next6.state == "MT") {
                    obj6 = next6
                    break
                }
                obj6 = next6
            } else {
                obj6 = null
                break
            }
        }
        val mt = d_2.d(UsState.MONT, obj6)
        val iterator7 = dataList.iterator()
        var obj7: ElectoralCollegeVote? = null
        while (true) {
            if (iterator7.hasNext()) {
                val next7 = iterator7.next()
                if (next7.state == "ND") {
                    obj7 = next7
                    break
                }
                obj7 = next7
            } else {
                obj7 = null
                break
            }
        }
        val nd = d_2.d(UsState.ND, obj7)
        val iterator8 = dataList.iterator()
        var obj8: ElectoralCollegeVote? = null
        while (true) {
            if (iterator8.hasNext()) {
                val next8 = iterator8.next()
                if (next8.state == "MN") {
                    obj8 = next8
                    break
                }
                obj8 = next8
            } else {
                obj8 = null
                break
            }
        }
        val mn = d_2.d(UsState.MINN, obj8)
        val iterator9 = dataList.iterator()
        var obj9: ElectoralCollegeVote? = null
        while (true) {
            if (iterator9.hasNext()) {
                val next9 = iterator9.next()
                if (next9.state == "MI") {
                    obj9 = next9
                    break
                }
                obj9 = next9
            } else {
                obj9 = null
                break
            }
        }
        val mi = d_2.d(UsState.MICH, obj9)
        val iterator10 = dataList.iterator()
        var obj10: ElectoralCollegeVote? = null
        while (true) {
            if (iterator10.hasNext()) {
                val next10 = iterator10.next()
                if (next10.state == "NY") {
                    obj10 = next10
                    break
                }
                obj10 = next10
            } else {
                obj10 = null
                break
            }
        }
        val ny = d_2.d(UsState.NY, obj10)
        val iterator11 = dataList.iterator()
        var obj11: ElectoralCollegeVote? = null
        while (true) {
            if (iterator11.hasNext()) {
                val next11 = iterator11.next()
                if (next11.state == "CT") {
                    obj11 = next11
                    break
                }
                obj11 = next11
            } else {
                obj11 = null
                break
            }
        }
        val ct = d_2.d(UsState.CONN, obj11)
        val iterator12 = dataList.iterator()
        var obj12: ElectoralCollegeVote? = null
        while (true) {
            if (iterator12.hasNext()) {
                val next12 = iterator12.next()
                if (next12.state == "MA") {
                    obj12 = next12
                    break
                }
                obj12 = next12
            } else {
                obj12 = null
                break
            }
        }
        val ma = d_2.d(UsState.MASS, obj12)
        // Row 3, indices 22–32: WA, ID, MT, ND and MN at 22–26, a blank at 27, MI at 28, a blank
        // at 29, then NY, CT and MA at 30–32. The index is row × 11 + column; for example, MA = 2
        // × 11 + 10 = 32.
        result.add(wa)
        result.add(id2)
        result.add(mt)
        result.add(nd)
        result.add(mn)
        result.add(emptyCartogramInfo)
        result.add(mi)
        result.add(emptyCartogramInfo)
        result.add(ny)
        result.add(ct)
        result.add(ma)
        val iterator13 = dataList.iterator()
        var obj13: ElectoralCollegeVote? = null
        while (true) {
            if (iterator13.hasNext()) {
                val next13 = iterator13.next()
                if (next13.state == "OR") {
                    obj13 = next13
                    break
                }
                obj13 = next13
            } else {
                obj13 = null
                break
            }
        }
        // In Kotlin, or is an infix function, not a keyword, so it can be used as a local name
        // here.
        val or = d_2.d(UsState.ORE, obj13)
        val iterator14 = dataList.iterator()
        var obj14: ElectoralCollegeVote? = null
        while (true) {
            if (iterator14.hasNext()) {
                val next14 = iterator14.next()
                if (next14.state == "NV") {
                    obj14 = next14
                    break
                }
                obj14 = next14
            } else {
                obj14 = null
                break
            }
        }
        val nv = d_2.d(UsState.NEV, obj14)
        val iterator15 = dataList.iterator()
        var obj15: ElectoralCollegeVote? = null
        while (true) {
            if (iterator15.hasNext()) {
                val next15 = iterator15.next()
                if (next15.state == "WY") {
                    obj15 = next15
                    break
                }
                obj15 = next15
            } else {
                obj15 = null
                break
            }
        }
        val wy = d_2.d(UsState.WYO, obj15)
        val iterator16 = dataList.iterator()
        var obj16: ElectoralCollegeVote? = null
        while (true) {
            if (iterator16.hasNext()) {
                val next16 = iterator16.next()
                if (next16.state == "SD") {
                    obj16 = next16
                    break
                }
                obj16 = next16
            } else {
                obj16 = null
                break
            }
        }
        val sd = d_2.d(UsState.SD, obj16)
        val iterator17 = dataList.iterator()
        var obj17: ElectoralCollegeVote? = null
        while (true) {
            if (iterator17.hasNext()) {
                val next17 = iterator17.next()
                if (next17.state == "IA") {
                    obj17 = next17
                    break
                }
                obj17 = next17
            } else {
                obj17 = null
                break
            }
        }
        val ia = d_2.d(UsState.IOWA, obj17)
        val iterator18 = dataList.iterator()
        var obj18: ElectoralCollegeVote? = null
        while (true) {
            if (iterator18.hasNext()) {
                val next18 = iterator18.next()
                if (next18.state == "WI") {
                    obj18 = next18
                    break
                }
                obj18 = next18
            } else {
                obj18 = null
                break
            }
        }
        val wi = d_2.d(UsState.WIS, obj18)
        val iterator19 = dataList.iterator()
        var obj19: ElectoralCollegeVote? = null
        while (true) {
            if (iterator19.hasNext()) {
                val next19 = iterator19.next()
                if (next19.state == "IN") {
                    obj19 = next19
                    break
                }
                obj19 = next19
            } else {
                obj19 = null
                break
            }
        }
        val ind = d_2.d(UsState.IND, obj19)
        val iterator20 = dataList.iterator()
        var obj20: ElectoralCollegeVote? = null
        while (true) {
            if (iterator20.hasNext()) {
                val next20 = iterator20.next()
                if (next20.state == "OH") {
                    obj20 = next20
                    break
                }
                obj20 = next20
            } else {
                obj20 = null
                break
            }
        }
        val ohio = d_2.d(UsState.OHIO, obj20)
        val iterator21 = dataList.iterator()
        var obj21: ElectoralCollegeVote? = null
        while (true) {
            if (iterator21.hasNext()) {
                val next21 = iterator21.next()
                if (next21.state == "PA") {
                    obj21 = next21
                    break
                }
                obj21 = next21
            } else {
                obj21 = null
                break
            }
        }
        val pa = d_2.d(UsState.PA, obj21)
        val iterator22 = dataList.iterator()
        var obj22: ElectoralCollegeVote? = null
        while (true) {
            if (iterator22.hasNext()) {
                val next22 = iterator22.next()
                if (next22.state == "NJ") {
                    obj22 = next22
                    break
                }
                obj22 = next22
            } else {
                obj22 = null
                break
            }
        }
        val nj = d_2.d(UsState.NJ, obj22)
        val iterator23 = dataList.iterator()
        var obj23: ElectoralCollegeVote? = null
        while (true) {
            if (iterator23.hasNext()) {
                val next23 = iterator23.next()
                if (next23.state == "RI") {
                    obj23 = next23
                    break
                }
                obj23 = next23
            } else {
                obj23 = null
                break
            }
        }
        val ri = d_2.d(UsState.RI, obj23)
        // Row 4, indices 33–43, is the only row without blanks, running from OR at 33 to RI at 43.
        result.add(or)
        result.add(nv)
        result.add(wy)
        result.add(sd)
        result.add(ia)
        result.add(wi)
        result.add(ind)
        result.add(ohio)
        result.add(pa)
        result.add(nj)
        result.add(ri)
        val iterator24 = dataList.iterator()
        var obj24: ElectoralCollegeVote? = null
        while (true) {
            if (iterator24.hasNext()) {
                val next24 = iterator24.next()
                if (next24.state == "CA") {
                    obj24 = next24
                    break
                }
                obj24 = next24
            } else {
                obj24 = null
                break
            }
        }
        val ca = d_2.d(UsState.CALIF, obj24)
        val iterator25 = dataList.iterator()
        var obj25: ElectoralCollegeVote? = null
        while (true) {
            if (iterator25.hasNext()) {
                val next25 = iterator25.next()
                if (next25.state == "UT") {
                    obj25 = next25
                    break
                }
                obj25 = next25
            } else {
                obj25 = null
                break
            }
        }
        val ut = d_2.d(UsState.UTAH, obj25)
        val iterator26 = dataList.iterator()
        var obj26: ElectoralCollegeVote? = null
        while (true) {
            if (iterator26.hasNext()) {
                val next26 = iterator26.next()
                if (next26.state == "CO") {
                    obj26 = next26
                    break
                }
                obj26 = next26
            } else {
                obj26 = null
                break
            }
        }
        val colo = d_2.d(UsState.COLO, obj26)
        val iterator27 = dataList.iterator()
        var obj27: ElectoralCollegeVote? = null
        while (true) {
            if (iterator27.hasNext()) {
                val next27 = iterator27.next()
                if (next27.state == "NE") {
                    obj27 = next27
                    break
                }
                obj27 = next27
            } else {
                obj27 = null
                break
            }
        }
        val ne2 = d_2.d(UsState.NEB, obj27)
        val iterator28 = dataList.iterator()
        var obj28: ElectoralCollegeVote? = null
        while (true) {
            if (iterator28.hasNext()) {
                val next28 = iterator28.next()
                if (next28.state == "MO") {
                    obj28 = next28
                    break
                }
                obj28 = next28
            } else {
                obj28 = null
                break
            }
        }
        val mo = d_2.d(UsState.MO, obj28)
        val iterator29 = dataList.iterator()
        var obj29: ElectoralCollegeVote? = null
        while (true) {
            if (iterator29.hasNext()) {
                val next29 = iterator29.next()
                if (next29.state == "IL") {
                    obj29 = next29
                    break
                }
                obj29 = next29
            } else {
                obj29 = null
                break
            }
        }
        val il = d_2.d(UsState.ILL, obj29)
        val iterator30 = dataList.iterator()
        var obj30: ElectoralCollegeVote? = null
        while (true) {
            if (iterator30.hasNext()) {
                val next30 = iterator30.next()
                if (next30.state == "KY") {
                    obj30 = next30
                    break
                }
                obj30 = next30
            } else {
                obj30 = null
                break
            }
        }
        val ky = d_2.d(UsState.KY, obj30)
        val iterator31 = dataList.iterator()
        var obj31: ElectoralCollegeVote? = null
        while (true) {
            if (iterator31.hasNext()) {
                val next31 = iterator31.next()
                if (next31.state == "WV") {
                    obj31 = next31
                    break
                }
                obj31 = next31
            } else {
                obj31 = null
                break
            }
        }
        val wv = d_2.d(UsState.WVA, obj31)
        val iterator32 = dataList.iterator()
        var obj32: ElectoralCollegeVote? = null
        while (true) {
            if (iterator32.hasNext()) {
                val next32 = iterator32.next()
                if (next32.state == "MD") {
                    obj32 = next32
                    break
                }
                obj32 = next32
            } else {
                obj32 = null
                break
            }
        }
        val md = d_2.d(UsState.MD, obj32)
        val iterator33 = dataList.iterator()
        var obj33: ElectoralCollegeVote? = null
        while (true) {
            if (iterator33.hasNext()) {
                val next33 = iterator33.next()
                if (next33.state == "DE") {
                    obj33 = next33
                    break
                }
                obj33 = next33
            } else {
                obj33 = null
                break
            }
        }
        val de = d_2.d(UsState.DEL, obj33)
        // Row 5, indices 44–54: CA at 44 through DE at 53. A blank closes the row at 54, so the
        // next row starts again in column 0.
        result.add(ca)
        result.add(ut)
        result.add(colo)
        result.add(ne2)
        result.add(mo)
        result.add(il)
        result.add(ky)
        result.add(wv)
        result.add(md)
        result.add(de)
        result.add(emptyCartogramInfo)
        val iterator34 = dataList.iterator()
        var obj34: ElectoralCollegeVote? = null
        while (true) {
            if (iterator34.hasNext()) {
                val next34 = iterator34.next()
                if (next34.state == "AZ") {
                    obj34 = next34
                    break
                }
                obj34 = next34
            } else {
                obj34 = null
                break
            }
        }
        val az = d_2.d(UsState.ARIZ, obj34)
        val iterator35 = dataList.iterator()
        var obj35: ElectoralCollegeVote? = null
        while (true) {
            if (iterator35.hasNext()) {
                val next35 = iterator35.next()
                if (next35.state == "NM") {
                    obj35 = next35
                    break
                }
                obj35 = next35
            } else {
                obj35 = null
                break
            }
        }
        val nm = d_2.d(UsState.NM, obj35)
        val iterator36 = dataList.iterator()
        var obj36: ElectoralCollegeVote? = null
        while (true) {
            if (iterator36.hasNext()) {
                val next36 = iterator36.next()
                if (next36.state == "KS") {
                    obj36 = next36
                    break
                }
                obj36 = next36
            } else {
                obj36 = null
                break
            }
        }
        val ks = d_2.d(UsState.KAN, obj36)
        val iterator37 = dataList.iterator()
        var obj37: ElectoralCollegeVote? = null
        while (true) {
            if (iterator37.hasNext()) {
                val next37 = iterator37.next()
                if (next37.state == "AR") {
                    obj37 = next37
                    break
                }
                obj37 = next37
            } else {
                obj37 = null
                break
            }
        }
        val ar = d_2.d(UsState.ARK, obj37)
        val iterator38 = dataList.iterator()
        var obj38: ElectoralCollegeVote? = null
        while (true) {
            if (iterator38.hasNext()) {
                val next38 = iterator38.next()
                if (next38.state == "TN") {
                    obj38 = next38
                    break
                }
                obj38 = next38
            } else {
                obj38 = null
                break
            }
        }
        val tn = d_2.d(UsState.TENN, obj38)
        val iterator39 = dataList.iterator()
        var obj39: ElectoralCollegeVote? = null
        while (true) {
            if (iterator39.hasNext()) {
                val next39 = iterator39.next()
                if (next39.state == "NC") {
                    obj39 = next39
                    break
                }
                obj39 = next39
            } else {
                obj39 = null
                break
            }
        }
        val nc = d_2.d(UsState.NC, obj39)
        val iterator40 = dataList.iterator()
        var obj40: ElectoralCollegeVote? = null
        while (true) {
            if (iterator40.hasNext()) {
                val next40 = iterator40.next()
                if (next40.state == "SC") {
                    obj40 = next40
                    break
                }
                obj40 = next40
            } else {
                obj40 = null
                break
            }
        }
        val sc = d_2.d(UsState.SC, obj40)
        val iterator41 = dataList.iterator()
        var obj41: ElectoralCollegeVote? = null
        while (true) {
            if (iterator41.hasNext()) {
                val next41 = iterator41.next()
                if (next41.state == "VA") {
                    obj41 = next41
                    break
                }
                obj41 = next41
            } else {
                obj41 = null
                break
            }
        }
        val va = d_2.d(UsState.VA, obj41)
        val iterator42 = dataList.iterator()
        var obj42: ElectoralCollegeVote? = null
        while (true) {
            if (iterator42.hasNext()) {
                val next42 = iterator42.next()
                if (next42.state == "DC") {
                    obj42 = next42
                    break
                }
                obj42 = next42
            } else {
                obj42 = null
                break
            }
        }
        val dc = d_2.d(UsState.DC, obj42)
        // Row 6, indices 55–65: blanks at 55 and 56, then AZ at 57 through DC at 65 in the last
        // column.
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(az)
        result.add(nm)
        result.add(ks)
        result.add(ar)
        result.add(tn)
        result.add(nc)
        result.add(sc)
        result.add(va)
        result.add(dc)
        val iterator43 = dataList.iterator()
        var obj43: ElectoralCollegeVote? = null
        while (true) {
            if (iterator43.hasNext()) {
                val next43 = iterator43.next()
                if (next43.state == "OK") {
                    obj43 = next43
                    break
                }
                obj43 = next43
            } else {
                obj43 = null
                break
            }
        }
        val okla = d_2.d(UsState.OKLA, obj43)
        val iterator44 = dataList.iterator()
        var obj44: ElectoralCollegeVote? = null
        while (true) {
            if (iterator44.hasNext()) {
                val next44 = iterator44.next()
                if (next44.state == "LA") {
                    obj44 = next44
                    break
                }
                obj44 = next44
            } else {
                obj44 = null
                break
            }
        }
        val la2 = d_2.d(UsState.LA, obj44)
        val iterator45 = dataList.iterator()
        var obj45: ElectoralCollegeVote? = null
        while (true) {
            if (iterator45.hasNext()) {
                val next45 = iterator45.next()
                if (next45.state == "MS") {
                    obj45 = next45
                    break
                }
                obj45 = next45
            } else {
                obj45 = null
                break
            }
        }
        val miss = d_2.d(UsState.MISS, obj45)
        val iterator46 = dataList.iterator()
        var obj46: ElectoralCollegeVote? = null
        while (true) {
            if (iterator46.hasNext()) {
                val next46 = iterator46.next()
                if (next46.state == "AL") {
                    obj46 = next46
                    break
                }
                obj46 = next46
            } else {
                obj46 = null
                break
            }
        }
        val ala = d_2.d(UsState.ALA, obj46)
        val iterator47 = dataList.iterator()
        var obj47: ElectoralCollegeVote? = null
        while (true) {
            if (iterator47.hasNext()) {
                val next47 = iterator47.next()
                if (next47.state == "GA") {
                    obj47 = next47
                    break
                }
                obj47 = next47
            } else {
                obj47 = null
                break
            }
        }
        val ga = d_2.d(UsState.GA, obj47)
        // Row 7, indices 66–76: three blanks, OK, LA, MS, AL and GA at 69–73, then three more
        // blanks.
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(okla)
        result.add(la2)
        result.add(miss)
        result.add(ala)
        result.add(ga)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        val iterator48 = dataList.iterator()
        var obj48: ElectoralCollegeVote? = null
        while (true) {
            if (iterator48.hasNext()) {
                val next48 = iterator48.next()
                if (next48.state == "AK") {
                    obj48 = next48
                    break
                }
                obj48 = next48
            } else {
                obj48 = null
                break
            }
        }
        val alaska = d_2.d(UsState.ALASKA, obj48)
        val iterator49 = dataList.iterator()
        var obj49: ElectoralCollegeVote? = null
        while (true) {
            if (iterator49.hasNext()) {
                val next49 = iterator49.next()
                if (next49.state == "HI") {
                    obj49 = next49
                    break
                }
                obj49 = next49
            } else {
                obj49 = null
                break
            }
        }
        val hawaii = d_2.d(UsState.HAWAII, obj49)
        val iterator50 = dataList.iterator()
        var obj50: ElectoralCollegeVote? = null
        while (true) {
            if (iterator50.hasNext()) {
                val next50 = iterator50.next()
                if (next50.state == "TX") {
                    obj50 = next50
                    break
                }
                obj50 = next50
            } else {
                obj50 = null
                break
            }
        }
        val txa = d_2.d(UsState.TEXAS, obj50)
        val iterator51 = dataList.iterator()
        var obj51: ElectoralCollegeVote? = null
        while (true) {
            if (iterator51.hasNext()) {
                val next51 = iterator51.next()
                if (next51.state == "FL") {
                    obj51 = next51
                    break
                }
                obj51 = next51
            } else {
                obj51 = null
                break
            }
        }
        val fl = d_2.d(UsState.FLA, obj51)
        // Row 8, indices 77–87: AK at 77, HI at 78, a blank at 79, TX at 80, blanks at 81–84, FL
        // at 85, blanks at 86–87. The list ends with 88 = 8 × 11 items: 51 tiles and 37 blanks. A
        // row shorter or longer than 11 would shift every later tile by a column.
        result.add(alaska)
        result.add(hawaii)
        result.add(emptyCartogramInfo)
        result.add(txa)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        result.add(fl)
        result.add(emptyCartogramInfo)
        result.add(emptyCartogramInfo)
        // Read on every call, so a change of current city shows up on the next setData, not only
        // at construction.
        adminCode = CityLocator.getCurrentCity().adminCode
        val cartogramAdapter = mAdapter
        // items is taken from the adapter and changed in place, so the adapter has to expose a
        // mutable list. The adapter learns of the change only through notifyDataSetChanged below.
        val items = cartogramAdapter.items
        // Emptying items first keeps the list at exactly the 88 grid positions. Without clear, the
        // new rows would follow the old ones, and the grid would grow on each call.
        items.clear()
        items.addAll(result)
        // A full refresh is used, since any position may have changed; no per-item difference is
        // computed.
        cartogramAdapter.notifyDataSetChanged()
        // Covers the first call, when the RecyclerView has no adapter yet. Later calls set the
        // same lazy instance again.
        binding.rvCartogram.setAdapter(cartogramAdapter)
        // The title comes straight from info and is replaced on each call, like the tiles.
        binding.tvTitle.setText(info.title)
        // The count check lets this run only while the RecyclerView has no decoration, so repeated
        // setData calls do not stack spacing. The 11 matches the number of tiles built per row
        // above. The 2 dp gap is converted to pixels for the current density and truncated to Int.
        if (binding.rvCartogram.getItemDecorationCount() <= 0) {
            binding.rvCartogram.addItemDecoration(GridSpacingItemDecoration(11, ViewUtils.dpToPx(2).toInt()))
        }
        // Looks up the tile of the current admin code, then falls back to DC; the result is not used
        var stateTemp: ElectionCartogramInfo? = null
        // First-match scan of the 88 built tiles, comparing each tile's name with the stored admin
        // code. Unlike the state scans, stateTemp is written only on a match or at the end, where
        // it is set to null.
        val iterator52 = result.iterator()
        while (true) {
            if (iterator52.hasNext()) {
                val next52 = iterator52.next()
                if (next52.name == adminCode) {
                    stateTemp = next52
                    break
                }
            } else {
                stateTemp = null
                break
            }
        }
        // A match ends setData here. Otherwise a second scan looks for the tile named "DC", and
        // every path through that scan returns.
        if (stateTemp != null) {
            return
        }
        val iterator53 = result.iterator()
        while (true) {
            if (iterator53.hasNext()) {
                val stateTemp2 = iterator53.next()
                if (stateTemp2.name == "DC") {
                    return
                }
            } else {
                return
            }
        }
    }
}
