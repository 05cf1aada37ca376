/*
 * Shows a teacher's live classes in a one-column list backed by LiveClassViewModel, and keeps that
 * list current while the fragment is resumed. The view model's list, loading flag, total and share
 * info drive the adapter, the pull-to-refresh spinner, the count label, the empty state and
 * sharing. A MyLiveDataBus "refreshList" event and the refresh gesture both invalidate the data
 * source. A Handler repeats refreshRunnable every DELAY; it is cancelled on pause and view
 * destruction, and reposted on resume and after each new list.
 */
package com.briretix.student.lib.teacherliveclass

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import cn.briretix.yxt.business.liveclass.live.LiveClassListFragment
import cn.briretix.yxt.business.liveclass.live.LiveClassViewModel
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.liveclass.MyLiveDataBus
import com.briretix.student.lib.liveclass.live.DeleteLiveFragment
import com.briretix.student.lib.teacherliveclass.adapter.PhoneLiveClassAdapter
import com.briretix.student.lib.util.TextStyleUtils
import com.briretix.student.lib.view.dialog.TipsDialogFragment
import kotlinx.android.synthetic.main.fragment_teacher_phone_liveclass.*

class PhoneLiveClassListFragment : BaseFragment() {

    private lateinit var viewModel: LiveClassViewModel
    private lateinit var adapter: PhoneLiveClassAdapter
    // Created with no looper argument, so it posts to the looper of the thread that builds the
    // fragment, and refreshRunnable runs there.
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_teacher_phone_liveclass, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any String posted under "refreshList" triggers a reload and its value is ignored;
        // viewLifecycleOwner stops delivery once the view is destroyed.
        MyLiveDataBus.get().with("refreshList", String::class.java).observe(
            viewLifecycleOwner,
            Observer { refreshData() })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(LiveClassViewModel::class.java)
        adapter = PhoneLiveClassAdapter()
        adapter.setOnItemClickListener { view, data ->
            val id = data?.id ?: return@setOnItemClickListener
            data?.apply {
                when (view.id) {
                    R.id.cdContainer, R.id.tvEnterClass -> {
                        viewModel.enterLiveClass(this@PhoneLiveClassListFragment, this)
                    }
                    R.id.ivDelete -> {
                        // When canRemove() is false, removeErrorMsg is shown in a tips dialog
                        // instead; a null or empty message shows nothing.
                        if (canRemove()) {
                            viewModel.willdelteLiveInfo(data)
                            DeleteLiveFragment.newInstance().show(childFragmentManager, "deleteliveInfo")
                        } else {
                            removeErrorMsg.apply {
                                if (TextUtils.isEmpty(this)) {
                                    return@setOnItemClickListener
                                }
                                TipsDialogFragment.newInstance(this!!)
                                    .show(childFragmentManager, "removeMsg")
                            }
                        }
                    }
                }
            }
        }
        rvClassList.adapter = adapter
        rvClassList.layoutManager = GridLayoutManager(context, 1)
        refreshLayout.setOnRefreshListener {
            viewModel.invalidateDataSource()
        }
        // Each new list cancels the pending tick and restarts the countdown, so the next periodic
        // refresh comes DELAY after the latest data.
        viewModel.getLiveInfo().observe(viewLifecycleOwner, Observer {
            cancleRefresh();
            adapter.submitList(it)
            startRefresh()
        })
        viewModel.isLoading().observe(viewLifecycleOwner, Observer {
            if (!it) {
                if (refreshLayout.isRefreshing) {
                    refreshLayout.isRefreshing = false
                }
            }
        })
        viewModel.getTotal().observe(viewLifecycleOwner, Observer {
            updateTotalClassCount(it)
            if (it == 0) stateLayout.showEmpty(R.string.empty_liveclass_list) else stateLayout.showContent()
        });
        // The label reads zero until the first total arrives.
        updateTotalClassCount(0)
        viewModel.getShareInfo().observe(viewLifecycleOwner, Observer {
            // Clearing after sharing stops the same value from being shared again, since LiveData
            // redelivers its latest value to a new observer, for example after the view is
            // recreated.
            if (!TextUtils.isEmpty(it))
            {
                share(it)
                viewModel.clearShareInfo()
            }
        })
    }

    fun refreshData(){
        viewModel.invalidateDataSource()
    }

    override fun onResume() {
        // Cancelling first means the immediate post below never adds a second pending callback.
        cancleRefresh()
        super.onResume()
        startRefresh(true)
        viewModel.needReload()
    }

    override fun onPause() {
        cancleRefresh()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        cancleRefresh()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun cancleRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    // When immute is true, the tick runs on the next loop pass; otherwise it runs after DELAY.
    fun startRefresh(immute: Boolean = false) {
        handler.postDelayed(refreshRunnable, if (immute) {0} else {DELAY})
    }

    private val refreshRunnable = object : Runnable {
        override fun run() {
            // 首次不刷新
            val list = adapter.currentList ?: return
            if (adapter.itemCount <= 0) {
                return
            }
            var hasEnd = false
            list.forEach {
                if (it.isEnd) {
                    hasEnd = true
                }
            }
            // If any item has ended, the whole source reloads and no repost happens here, because
            // the new list's observer restarts the timer; otherwise the rows are redrawn, the live
            // info is refreshed and the tick repeats.
            if (hasEnd) {
                viewModel.invalidateDataSource()
            } else {
                adapter.notifyDataSetChanged()
                viewModel.reshrehLiveInfo()
                handler.postDelayed(this, DELAY)
            }
        }
    }

    private fun updateTotalClassCount(totalCount: Int) {
        val count = getString(R.string.total_lessons, totalCount)
        tvClassCount.text = TextStyleUtils.setRichText(mContext, count, R.color.class_number_color)
    }

    companion object {
        /**
         * 30 × 1000 = 30 000 ms, so the list refreshes every 30 seconds.
         */
        const val DELAY = 30 * 1000L
        @JvmStatic
        fun newInstance(): PhoneLiveClassListFragment {
            return PhoneLiveClassListFragment()
        }
    }
}
