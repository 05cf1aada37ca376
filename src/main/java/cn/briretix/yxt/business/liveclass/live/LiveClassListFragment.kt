/*
 * Shows live classes in a three-column paged grid from LiveClassViewModel and refreshes it every
 * 30 seconds while the fragment is resumed. A Handler runnable redraws the items and calls
 * reshrehLiveInfo. If any listed class has ended, it invalidates the data source instead, and the
 * getLiveInfo observer then restarts the timer when the new list arrives. Item clicks either enter
 * the class, ask to delete it, or open a detail dialog. Swipe-to-refresh and the "refreshList" bus
 * event both invalidate the source.
 */
package cn.briretix.yxt.business.liveclass.live

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briretix.jssr.R
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.liveclass.MyLiveDataBus
import com.briretix.student.lib.liveclass.live.DeleteLiveFragment
import com.briretix.student.lib.liveclass.live.LiveInfoFragment
import com.briretix.student.lib.liveclass.live.TimeTableActivity
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.view.dialog.TipsDialogFragment
import com.briretix.student.lib.view.state.StateLayout

class LiveClassListFragment : BaseFragment() {

    private lateinit var viewModel: LiveClassViewModel
    private lateinit var adapter: LiveClassAdapter

    private val handler = Handler()

    /**
     * Timer body. It reposts itself only when no item has ended, because an invalidation leads to
     * a new list, and the getLiveInfo observer calls startRefresh for that list.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            // currentList is null until the first submitList. In that case the timer stops until a
            // list arrives.
            val entites = adapter.currentList ?: return

            if (adapter.itemCount <= 0) {
                return
            }

            var postRefresh = false
            // One ended class anywhere in the list is enough. For example, one ended class among
            // ten triggers a full reload rather than a redraw.
            for (item in entites) {
                // 有课堂已结束则重新加载列表
                if (item.isEnd) {
                    postRefresh = true
                }
            }

            if (postRefresh) {
                viewModel.invalidateDataSource()
                return
            }

            // 只更新数据，不用再从网络拉取数据了
            adapter.notifyDataSetChanged()

            viewModel.reshrehLiveInfo()

            // Runs again after DELAY (30000 ms). cancleRefresh removes this pending post.
            handler.postDelayed(this, DELAY)
        }
    }

    companion object {
        // 定时刷新的间隔时间, 默认设置为30s一刷新
        const val DELAY = 30 * 1000L

        @JvmStatic
        fun newInstance(): LiveClassListFragment {
            return LiveClassListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_liveclasslist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTimetable = view.findViewById<TextView>(R.id.tvTimeTable)
        tvTimetable.setOnClickListener {
            context?.let {
                val intent = Intent(context, TimeTableActivity::class.java)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.pageup_enter,R.anim.pageup_exit);
            }
        }
        // Any String posted to the "refreshList" channel reloads the list. The observer is bound
        // to viewLifecycleOwner, so it stops when the view is destroyed.
        MyLiveDataBus
            .get()
            .with("refreshList", String::class.java)
            .observe(viewLifecycleOwner, Observer {
                refreshData()
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This ViewModel is scoped to this fragment and outlives configuration changes.
        viewModel = ViewModelProvider(this).get(LiveClassViewModel::class.java)

        adapter = LiveClassAdapter()

        // Receives the clicked child view and its entity. A null entity is ignored, and the view
        // id picks the action.
        adapter.onItemClickListener = setOnItemClickListener@{ view, entity ->
            entity?.id
            entity ?: return@setOnItemClickListener
            when(view.id) {
                R.id.cdContainer -> {
                    viewModel.enterLiveClass(this, entity)
                }
                R.id.ivDelete -> {
                    // An entity that cannot be removed shows removeErrorMsg in a tip dialog. If
                    // that message is empty, nothing is shown.
                    if (!entity.canRemove()) {
                        val msg = entity.removeErrorMsg
                        if (TextUtils.isEmpty(msg)) {
                            return@setOnItemClickListener
                        }
                        TipsDialogFragment.newInstance(msg!!).show(childFragmentManager, "removeMsg")
                        return@setOnItemClickListener
                    }
                    // The entity is passed to the ViewModel before the argument-less delete dialog
                    // is shown.
                    viewModel.willdelteLiveInfo(entity)
                    DeleteLiveFragment.newInstance().show(childFragmentManager, "deleteliveInfo")
                }
                R.id.llDetail -> {
                    // The selection is stored in the ViewModel before the argument-less detail
                    // dialog opens.
                    viewModel.onSelectLiveInfo(entity)
                    LiveInfoFragment.newInstance().show(childFragmentManager, "liveinfo")
                }
                R.id.tvEnterClass -> {
                    viewModel.enterLiveClass(this, entity)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvClassList).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.rvClassList).layoutManager = GridLayoutManager(context, 3)


        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh reloads the list. The isLoading observer below clears the spinner.
        refreshLayout.setOnRefreshListener {
            viewModel.invalidateDataSource()
        }

        // For each new list, the pending timer is cancelled, the list is submitted, and the timer
        // is rescheduled for DELAY later. This keeps only one refresh queued.
        viewModel.getLiveInfo().observe(viewLifecycleOwner, Observer {
            // 重置定时器
            cancleRefresh()

            adapter.submitList(it)

            // 30s后刷新页面
            startRefresh()
        })

        viewModel.isLoading().observe(viewLifecycleOwner, Observer {
            // Hides the spinner only once loading has finished and the spinner is still showing.
            if (!it && requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }
        })

        viewModel.getTotal().observe(viewLifecycleOwner, Observer {
            updateTotalClassCount(it)
            // A total of zero switches the state layout to the empty message. Any other value
            // shows the list.
            if (it == 0) {
                requireView().findViewById<StateLayout>(R.id.stateLayout).showEmpty(R.string.empty_liveclass_list)
            } else {
                requireView().findViewById<StateLayout>(R.id.stateLayout).showContent()
            }
        })
        // Shows zero until the first total arrives.
        updateTotalClassCount(0)

        viewModel.getShareInfo().observe(viewLifecycleOwner, Observer {
            // Null or empty share info is ignored. After share runs, the ViewModel is told to
            // clear the value.
            it ?: return@Observer
            if (TextUtils.isEmpty(it)) {
                return@Observer
            }
            // 开启分享
            share(it)
            viewModel.clearShareInfo()
        })
    }

    fun refreshData() {
        viewModel.invalidateDataSource()
    }

    override fun onResume() {
        // Any queued run is removed first, then a new one is posted with zero delay so the list
        // redraws at once. needReload lets the ViewModel react to the return.
        cancleRefresh()
        super.onResume()
        startRefresh(true)
        viewModel.needReload()
    }

    override fun onPause() {
        // Stops the timer while the fragment is not in front. onResume starts it again.
        cancleRefresh()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, because the runnable uses the adapter and
        // viewModel.
        cancleRefresh()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun cancleRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }
    /**
     * immute true posts with zero delay, and false waits DELAY. Posting the same runnable twice
     * queues two runs, so callers cancel first.
     */
    fun startRefresh(immute: Boolean = false) {
        handler.postDelayed(refreshRunnable, if (immute) 0L else DELAY)
    }

    override fun getName(): String {
        return "实时课堂"
    }

    // 更新总数显示
    private fun updateTotalClassCount(totalCount: Int) {
        // Formats the total_lessons resource with the count before it is shown in tvClassCount.
        val total: CharSequence = getString(R.string.total_lessons, totalCount)
        val k = total.indexOf(totalCount.toString(), 0, false)
        val end = k + totalCount.toString().length

        val style = SpannableStringBuilder(total)

        requireView().findViewById<TextView>(R.id.tvClassCount).text = style
    }
}
