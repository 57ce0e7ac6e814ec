/*
 * Refreshes the subscription screen's views and adapter once product data is available. invoke
 * works on the fragment's binding and changes nothing if it is null, returning that same binding
 * either way. It first sets the trial label text, then decides whether the trial card, trial label
 * and buy button are visible or enabled from the trial switch, the current user's subscription
 * state and isShowTrialTag. It then loads the product list into the adapter and picks a default
 * selection. With billing details it also stores them; without them it still shows the content,
 * and on INIT it toasts when there is no network.
 */
package app.vip.product

import android.view.View
import app.util2.NetworkUtil
import app.util2.ViewUtils
import api.UserCenter
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.ProductBinding
import com.android.billingclient.api.ProductDetails
import com.gallatra.android.novanews.network.rsp.pay.PeriodEnum
import com.gallatra.android.novanews.network.rsp.pay.SubscriptionProduct
import com.gallatra.android.novanews.network.rsp.pay.UpdateProduction
import com.gallatra.android.novanews.ui.vip.ProductFragment

class UpdateProductSuspendLambda(
    private val f: ProductFragment,
    private val d: ProductionDurationInfo?,
    private val isShowTrialTag: Boolean,
    private val billingDetails: ArrayList<ProductDetails>,
    private val type: UpdateProduction,
    private val list: ArrayList<SubscriptionProduct>
) {

    operator fun invoke(): ProductBinding? {
        val binding = f.binding
        binding?.let { vb ->
            val freeTrial = f.getString(StringRes.App_FreeTrial, "${d?.duration ?: ""}")
            vb.tvTrial.text = freeTrial

            //是否打开试用功能
            if (!f.trialEnabled) {
                //试用卡片隐藏
                vb.llWeekTrial.visibility = View.GONE
                vb.tvTrial.visibility = View.GONE
            } else {
                // A subscribed user cannot buy again, so the trial card is hidden and the buy
                // button is disabled; only the label's visibility depends on the subscription
                // period.
                if (UserCenter.userPower?.isSubVip == true) {
                    //试用卡片隐藏
                    vb.llWeekTrial.visibility = View.GONE
                    //底部购买按钮禁止点击
                    vb.btnBuy.isEnabled = false

                    val power = UserCenter.userPower
                    power?.let {
                        // Periods other than WEEK or MONTH match no branch and leave the trial
                        // label's visibility as it was.
                        when (it.monthType) {
                            PeriodEnum.WEEK.period -> {
                                if (isShowTrialTag) {
                                    vb.tvTrial.visibility = View.VISIBLE
                                } else {
                                    vb.tvTrial.visibility = View.GONE
                                }
                            }

                            PeriodEnum.MONTH.period -> {
                                vb.tvTrial.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    if (isShowTrialTag) {
                        vb.tvTrial.visibility = View.VISIBLE
                    } else {
                        vb.tvTrial.visibility = View.GONE
                    }
                    //试用卡片显示
                    vb.llWeekTrial.visibility = View.VISIBLE
                    //底部购买按钮可点击
                    vb.btnBuy.isEnabled = true
                }
            }

            val adapter = f.subscriptionAdapter
            if (billingDetails.isNotEmpty()) {
                //选中一周or一年
                val selectedPeriod =
                    if (type == UpdateProduction.SWITCH) PeriodEnum.WEEK else PeriodEnum.YEAR

                // The adapter's products are replaced by list rather than merged, so earlier
                // entries do not survive a refresh.
                adapter.products.clear()
                adapter.products.addAll(list)

                val filteredList = adapter.products.filter { it.period == selectedPeriod.period }
                if (filteredList.isNotEmpty()) {
                    val filteredItemId = filteredList[0].itemId
                    val selectedItemId = adapter.selectedProduct?.itemId ?: ""

                    // The first product of the target period becomes selected unless it already
                    // is; for example, with SWITCH and weekly items A then B, A is selected even
                    // if B was selected before.
                    if (filteredItemId != selectedItemId) {
                        // 默认选中filteredList[0]
                        val selectedProduction = filteredList[0]
                        adapter.selectedProduct = selectedProduction

                    } else {
                        //已经有选中了
                        if (adapter.selectedProduct != null) {
                            adapter.selectedProduct!!.itemId
                        }
                    }
                }
                // A null selection remains here only when no product of the target period exists
                // and none was selected before. A single-item list is selected only if that item
                // is monthly; otherwise the first yearly item is taken, if there is one.
                if (adapter.selectedProduct == null) {
                    //选中按钮都UI设置(初始化)
                    if (list.size == 1) {
                        if (list[0].period == PeriodEnum.MONTH.period) {
                            adapter.selectedProduct = list[0]
                        }
                    } else {
                        val periodYearList = list.filter { it.period == PeriodEnum.YEAR.period }
                        if (periodYearList.isNotEmpty()) {
                            adapter.selectedProduct = periodYearList[0]
                        }
                    }
                }

                // Billing details are replaced only on this branch, so the empty branch keeps
                // whatever details the adapter already holds.
                adapter.billingDetails.clear()
                adapter.billingDetails.addAll(billingDetails)
                adapter.notifyDataSetChanged()

                //开始的时候套餐列表加载的图标隐藏
                vb.clLoading.visibility = View.GONE
                vb.clEmpty.visibility = View.GONE
                vb.clContent.visibility = View.VISIBLE
            } else {
                //列表无法获取到数据

                adapter.products.clear()
                // Without billing details the products are still listed and a default is chosen,
                // but the target-period selection above is skipped.
                adapter.products.addAll(list)

                //选中按钮都UI设置(初始化)
                if (list.size == 1) {
                    if (list[0].period == PeriodEnum.MONTH.period) {
                        adapter.selectedProduct = list[0]
                    }
                } else {
                    val periodYearList = list.filter { it.period == PeriodEnum.YEAR.period }
                    if (periodYearList.isNotEmpty()) {
                        adapter.selectedProduct = periodYearList[0]
                    }
                }

                adapter.notifyDataSetChanged()

                //初始化的时候圈圈隐藏
                vb.clLoading.visibility = View.GONE
                vb.clEmpty.visibility = View.GONE

                // The no-network toast appears only on the initial load, so later refreshes with
                // empty details stay silent.
                if (type == UpdateProduction.INIT) {
                    //网络连接错误
                    f.activity?.let {
                        if (!NetworkUtil.isNetworkAvailable(it)) {
                            ViewUtils.showToastRes(StringRes.App_No_NetWork)
                        }
                    }
                }

                // Content is shown even with no billing details, and the empty view stays hidden.
                vb.clContent.visibility = View.VISIBLE
            }
        }
        return binding
    }
}
