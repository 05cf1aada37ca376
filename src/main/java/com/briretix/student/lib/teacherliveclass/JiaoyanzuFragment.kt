/*
 * Shows a three-column grid of TeacherGroupResp items loaded from the service, lets the user
 * filter it by typing in a search box, and opens a collection-folder screen when an item is
 * tapped. onActivityCreated binds the views and installs the adapter. onResume then reloads the
 * data through getTeacherGroup, which replaces the shared list on the main thread. search builds a
 * filtered copy of that list after every text change and passes it to the adapter. Whenever
 * nothing is shown, stateLayout is made visible and recycleView hidden, and setTip chooses whether
 * the message refers to a search or to an empty result.
 */
package com.briretix.student.lib.teacherliveclass

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.fragmentContainer
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.response.TeacherGroupResp
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.teacherliveclass.adapter.JiaoyanzuAdapter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class JiaoyanzuFragment : BaseFragment() {
    lateinit var iv_default: ImageView
    lateinit var tvTip: TextView
    lateinit var stateLayout: RelativeLayout
    private lateinit var finish_iv: ImageView
    private lateinit var recycleView: RecyclerView
    lateinit var etSearch: EditText
    lateinit var rlClose: RelativeLayout
    /**
     * Holds the unfiltered items from the last non-empty load. search only reads this list and
     * never changes it.
     */
    val list: MutableList<TeacherGroupResp> = ArrayList()
    private lateinit var adapter: JiaoyanzuAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_jiaoyanzu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before the adapter lines below, because initView assigns recycleView and the
        // other views, and it needs requireView, which exists only once the view has been created.
        initView()

        adapter = JiaoyanzuAdapter(context)
        adapter.setListener(object : JiaoyanzuAdapter.ClickListener {
            // The tapped item is read from adapter.dataList, which is what the adapter currently
            // shows, rather than from list.
            override fun click(i: Int) {
                val intent = Intent(
                    activity,
                    fragmentContainer::class.java
                )
                val resourceType = "3"
                intent.putExtra("type", resourceType)
                intent.putExtra("folderId", adapter.dataList[i].teachingDir)
                intent.putExtra("folderName", adapter.dataList[i].groupName)
                intent.putExtra("isMyFile", true)
                intent.putExtra(
                    "fragment_content",
                    "collection_folder"
                )
                intent.putExtra("no_title_bar", true)
                // The Intent is never started. It only collects the extras, which are passed as
                // the Bundle of arguments for fragment_collection. id is this fragment's own id,
                // used to find the NavController in the activity.
                Navigation.findNavController(requireActivity(), id)
                    .navigate(R.id.fragment_collection, intent.extras)
            }

        })
        recycleView.adapter = adapter
        val presentGridLayoutManager = GridLayoutManager(context, 3)
        recycleView.layoutManager = presentGridLayoutManager
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from the screen opened by a
        // tap.
        getTeacherGroup()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    fun initView() {
        requireView().also {
            iv_default = it.findViewById(R.id.iv_default)
            tvTip = it.findViewById(R.id.tvTip)
            stateLayout = it.findViewById(R.id.stateLayout)
            finish_iv = it.findViewById(R.id.finish_iv)
            recycleView = it.findViewById(R.id.recycleView)
            etSearch = it.findViewById(R.id.etSearch)
            rlClose = it.findViewById(R.id.rlClose)
        }
        rlClose.setOnClickListener {
            // Setting empty text fires afterTextChanged, so search("") restores the full list and
            // hides rlClose.
            etSearch.setText("")
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Fires after every edit, including programmatic setText calls, so the filter is
                // reapplied each time.
                search(editable.toString())
            }
        })
        finish_iv.setOnClickListener {
            // Finishes the whole host activity, not just this fragment.
            activity?.finish()
        }
    }

    fun getTeacherGroup(){
        val service = RetrofitHelper.getService()
        val appLike = AppLike.getAppLike()
        val old = appLike.token
        // The request runs on the io scheduler, and the results come back on the main thread so
        // that onNext and onError can update views.
        service.getTeacherGroup(old).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<TeacherGroupResp>> {
                override fun onNext(rtv: List<TeacherGroupResp>) {
                    // An empty response leaves list as it was but hides the grid and shows the
                    // empty-result tip.
                    if (rtv!=null && rtv.size != 0) {
                        // Reloaded on every resume, so replace rather than append
                        list.clear()
                        list.addAll(rtv)
                        // Any text already in the search box is not applied here, so the full list
                        // shows until the next edit.
                        adapter.setData(list)
                        stateLayout.visibility = View.GONE
                        recycleView.visibility = View.VISIBLE
                    }else{
                        stateLayout.visibility = View.VISIBLE
                        recycleView.visibility = View.GONE
                        setTip(false)
                    }
                }
                override fun onError(e: Throwable) {
                    Log.e("JiaoyanzuFragment", "getTeacherGroup failed", e)
                    // A failed reload keeps earlier data on screen. The empty state appears only
                    // if nothing has loaded yet.
                    if (list.isEmpty()) {
                        stateLayout.visibility = View.VISIBLE
                        recycleView.visibility = View.GONE
                        setTip(false)
                    }
                }
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}
            })
    }

    fun search(content: String){
        // A new list is built on each call, so list itself is never filtered in place.
        val groupList: MutableList<TeacherGroupResp> = ArrayList()
        val match = content
        if (TextUtils.isEmpty(match)) {
            rlClose.visibility = View.GONE
            groupList.addAll(list)
        } else {
            rlClose.visibility = View.VISIBLE
            for (item in list) {
                // Case-sensitive substring match: "Math" matches "Math Group" but not "math
                // group". A null groupName throws here.
                if (item.groupName!!.contains(match)) {
                    groupList.add(item)
                }
            }
        }
        adapter.setData(groupList)
        // With no matches, stateLayout is shown and the grid hidden. Otherwise the reverse, so
        // exactly one of the two is visible.
        if (groupList.size == 0) {
            stateLayout.visibility = View.VISIBLE
        } else {
            stateLayout.visibility = View.GONE
        }
        if (groupList.size == 0) {
            recycleView.visibility = View.GONE
        } else {
            recycleView.visibility = View.VISIBLE
        }

        // Non-empty search text selects tutor_no_search and empty text selects teach_file_null.
        // The tip is updated even when matches exist, but it is hidden then.
        setTip(!TextUtils.isEmpty(match))

    }
    fun setTip(isSearch: Boolean) {
        tvTip.setText(
            if (isSearch) R.string.tutor_no_search else R.string.teach_file_null)
    }

    companion object {
        /**
         * Lets Java callers write JiaoyanzuFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance() = JiaoyanzuFragment()
    }
}
