/*
 * Gives one pager page per entry in tabs, each a new LotteryListFragment that gets that tab's name
 * and lottery type as arguments. initView attaches a TabLayoutMediator to tie the tab strip to the
 * pager, and onDestroyView detaches it.
 */
package com.gallatra.android.novanews.ui.home.br

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callback.ActionAdapter
import app.home.tabs.LotteryTab
import app.ui.binding.LotteryHomeBinding
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator

/** The home's lottery tab (Brazil): a tab a lottery, over that lottery's draws. */
class LotteryFragment : BaseBindingFragment<LotteryHomeBinding>() {

    /**
     * The list's order sets the page order and the tab order; the first entry is built without a
     * type number.
     */
    val tabs = arrayListOf<LotteryTab>(
        LotteryTab.AllType("Todas"), LotteryTab.MegaSena("Mega-Sena", 1), LotteryTab.Quina("Quina", 2),
        LotteryTab.Lotomania("Lotomania", 3), LotteryTab.TimeMania("Timemania", 4), LotteryTab.DoubleSena("Dupla Sena", 5),
        LotteryTab.Loteca("Loteca", 6), LotteryTab.Federal("Federal", 7), LotteryTab.DayOfLuck("Dia de Sorte", 8),
        LotteryTab.SuperSeven("Super Sete", 9), LotteryTab.PlusMillionaire("+Milionária", 10), LotteryTab.EasyLot("Lotofácil", 11),
    )
    var tabLayoutMediator: TabLayoutMediator? = null

    override fun createBinding(): LotteryHomeBinding = LotteryHomeBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        // The pages are child fragments tied to this fragment's lifecycle. createFragment runs
        // only when the pager needs a position, and its argument keys are the ones
        // LotteryListFragment reads.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int): Fragment = LotteryListFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_lottery_name", tabs[position].tabName)
                    putInt("arg_lottery_type", tabs[position].lotteryType)
                }
            }
        }
        // The mediator is kept in a field so onDestroyView can detach it.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, ActionAdapter(this, 14)).also { it.attach() }
    }

    override fun onDestroyView() {
        // Detaching before super unhooks the mediator from the tab strip and pager of the view
        // being destroyed.
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }
}
