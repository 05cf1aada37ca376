/*
 * Template activity: onCreate asks the subclass for a layout id and finishes when it is 0.
 * Otherwise it sets the content view, optionally attaches a StateLayout, then calls initView,
 * initData and loadData in that fixed order. Subclasses supply those four hooks and can read
 * mStateView afterwards.
 */
package com.briretix.student.lib.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.briretix.student.lib.R
import com.briretix.student.lib.view.state.StateLayout

abstract class BaseActivity:AppCompatActivity() {

    var mStateView: StateLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView=getLayoutId()
        // A zero id closes the activity before any init hook runs, so none of initView, initData
        // or loadData is called.
        if (contentView==0){
            finish()
            return
        }
        setContentView(contentView)
        loadStateLayout()
        initView()
        initData()
        loadData()
    }

    abstract fun getLayoutId():Int

    abstract fun initView()
    abstract fun initData()
    abstract fun loadData()

    /**
     * 空布局，网络加载错误布局
     */
    private fun loadStateLayout() {
        mStateView = initStateView()
        mStateView?.let {
            val layoutContent = findViewById<ViewGroup>(R.id.container_content)
            // When a container_content view exists, a fresh StateLayout replaces the one
            // initStateView returned and fills that container.
            layoutContent?.let {
                //代替本身view的位置
                mStateView = StateLayout(this@BaseActivity)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mStateView?.layoutParams = layoutParams
                layoutContent.addView(mStateView)

            }
            // Tapping the error view reruns loadData, so loadData must tolerate repeated calls.
            mStateView?.setErrorClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadData()
                }
            })
        }
    }

    /**
     * 默认不提供状态布局
     */
    private fun initStateView(): StateLayout? {
        return null
    }

}
