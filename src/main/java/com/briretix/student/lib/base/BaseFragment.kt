/*
 * Template fragment that maps lifecycle callbacks onto subclass hooks. onCreate calls initData
 * before any view exists. onCreateView inflates getLayoutId and may wrap container_content with a
 * StateLayout. onViewCreated then calls initView, and onActivityCreated calls loadData last, so
 * loaded data can assume views are initialized. mView and mStateView hold the inflated root and
 * the state view for subclasses.
 */
package com.briretix.student.lib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.briretix.student.lib.R
import com.briretix.student.lib.view.state.StateLayout

abstract class BaseFragment: Fragment() {

    var mView: View? = null

    var mStateView: StateLayout? = null


    abstract fun getLayoutId(): Int
    abstract fun initView(view: View)
    abstract fun initData()
    abstract fun loadData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = getLayoutId()
        // With a zero layout id, view creation falls back to the superclass and no state layout is
        // set up.
        if (contentView != 0) {
            mView = inflater.inflate(contentView, container, false)
            // The non-null assertion relies on the inflate on the line above.
            loadStateLayout(mView!!)
            return mView
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 空布局，网络加载错误布局
     */
    private fun loadStateLayout(originView: View) {
       mStateView =  initStateView(originView)
        val layoutContent = originView.findViewById<ViewGroup>(R.id.container_content)
        // Unlike the activity, the StateLayout is added whenever container_content exists,
        // whatever initStateView returned. activity!! needs the fragment attached, which holds
        // during onCreateView.
        layoutContent?.let {
            //代替本身view的位置
            mStateView = StateLayout(activity!!)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            mStateView?.layoutParams = layoutParams
            layoutContent.addView(mStateView)
        }
        // An error tap reruns loadData, which may then run many times during one view lifetime.
        mStateView?.setErrorClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    protected open fun isLazy(): Boolean {
        return false
    }

    /**
     * 默认不提供状态布局
     */
    fun initStateView(mView: View): StateLayout? {
        return null
    }

}
