/*
 * Wraps a PopupWindow that dims the host activity while it is shown. The constructor sets the
 * popup's size, focus, outside-touch dismissal, animation and content view. showPopup places the
 * window and lowers the activity window's alpha to 0.7. Both dismiss and the dismiss listener
 * restore alpha 1 and clear the dim flag, so the activity returns to normal however the popup
 * closes.
 */
package com.briretix.student.lib.view

import android.animation.Animator
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.briretix.student.lib.R
import com.briretix.student.lib.util.BackgroundAnimUtil

class PopupDialog(private val activity: Activity, view: View?, width: Float, height: Float) {

    var mPopupWindow: PopupWindow? = PopupWindow(activity)

    private var bright: Boolean = false
    private val bgAlpha: Float = 1f;

    /*** 背景窗口渐变 */
    private val animUtil: BackgroundAnimUtil?

    init {
        // A background drawable is set so that outside touches and back presses can dismiss the
        // popup.
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        //宽
        mPopupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        //宽
        mPopupWindow!!.width = width.toInt()
        //高
        mPopupWindow!!.height = (height).toInt()
        //触摸
        mPopupWindow!!.isTouchable = true
        //焦点
        mPopupWindow!!.isFocusable = true
        //外部触摸
        mPopupWindow!!.isOutsideTouchable = true
        mPopupWindow!!.animationStyle = R.style.popwindow_select_pen_style
        mPopupWindow!!.contentView = view
        animUtil = BackgroundAnimUtil.getInstance()
        // Runs on every dismissal, including outside taps and back presses, which never go through
        // this class's dismiss method.
        mPopupWindow!!.setOnDismissListener {
            backgroundAlpha(1f)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun toggleBright() {
        if (bright) animUtil!!.setValueAnimator(0.5f, 1f, 300) else animUtil!!.setValueAnimator(1f, 0.5f, 300)
        animUtil.addUpdateListener(object : BackgroundAnimUtil.UpdateListener {
            override fun progress(progress: Float) {
                backgroundAlpha(progress)
            }
        })
        animUtil.addEndListner(object : BackgroundAnimUtil.EndListener {
            override fun endUpdate(animator: Animator) {
                bright = !bright
            }
        })
        animUtil.startAnimator()
    }


    /***
     * 设置屏幕背景透明效果
     *
     * @param bgAlpha
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        // The fetched attributes are assigned back to the window, because changing the
        // LayoutParams alone does not apply them.
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun dismiss() {
        if (mPopupWindow != null && mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        }
        // Alpha is reset even when the popup was not showing. This runs before clearFlags because
        // backgroundAlpha adds FLAG_DIM_BEHIND again.
        backgroundAlpha(1f)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun showPopup(rootView: View?, xoff: Float, yoff: Float) {
        // The float offsets are truncated, so 12.9f becomes 12 pixels.
        mPopupWindow!!.showAtLocation(rootView, Gravity.LEFT, xoff.toInt(), yoff.toInt())
        backgroundAlpha(0.7f)
    }

}
