/*
 * Builds the messages tab's pager and tab strip, and keeps the tab badges in step with the unread
 * counts. initViews gives the pager an adapter that creates one ChatListFragment per tab name with
 * its position in the arguments, then binds each tab to setupTabView through a TabLayoutMediator.
 * loadData observes the activity-scoped RecentContactViewModel and writes messages to tab 0 and
 * following to tab 1. releaseViews detaches the mediator.
 */
package app.chatlist

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ralmenix.ViewIds
import app.startup.BaseFragment
import app.util2.setTabBadge
import app.util2.setupTabView
import app.viewmodel.RecentContactViewModel
import com.galbeto.ralmenix.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The messages tab of the main screen: two ChatListFragment pages, all chats (position 0) and
 * the chats with followed users (position 1), each tab with its unread count.
 */
class MessageTabsFragment : BaseFragment() {

    companion object {
        fun newInstance() = MessageTabsFragment()
    }

    /**
     * The page count comes from this list, and tabs and badges are addressed by its positions.
     */
    private val tabNames = listOf(R.string.msg_tab_chats, R.string.msg_tab_following)

    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_tabs
    }

    override fun initViews() {
        val pager = view!!.findViewById<ViewPager2>(ViewIds.vpMessage)!!
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabNames.size

            override fun createFragment(position: Int): Fragment {
                return ChatListFragment().apply {
                    // ChatListFragment reads this "position" key to tell its two pages apart.
                    arguments = Bundle().apply { putInt("position", position) }
                }
            }
        }
        tabLayoutMediator = TabLayoutMediator(view!!.findViewById<TabLayout>(ViewIds.tlMessage)!!, pager) { tab, position ->
            setupTabView(this, tab, tabNames[position], true)
        }
        // attach needs the pager's adapter to be set already, which is why this comes after the
        // adapter assignment.
        tabLayoutMediator?.attach()
    }

    override fun initListeners() {
    }

    override fun initData() {
    }

    /**
     * The badge model is the main screen's, so this tab and the main tab bar show the same counts.
     */
    override fun loadData() {
        val badgeModel = ViewModelProvider(activity!!).get(RecentContactViewModel::class.java)
        badgeModel.liveData.observe(viewLifecycleOwner, Observer { badge ->
            val tabLayout = view?.findViewById<TabLayout>(ViewIds.tlMessage) ?: return@Observer
            setTabBadge(tabLayout, 0, badge.messages)
            setTabBadge(tabLayout, 1, badge.following)
        })
    }

    override fun releaseViews() {
        // Detaching unbinds the tabs from the pager, and nulling the field drops this mediator, so
        // a later initViews makes a fresh one.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
    }
}
