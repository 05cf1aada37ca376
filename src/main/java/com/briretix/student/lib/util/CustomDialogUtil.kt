/*
 * Builds an Android Dialog whose body is a layout inflated from a resource id. Builder collects
 * the layout id and size, the title, the cancel flag and a map from view id to click listener.
 * build hands the builder to the private constructor, whose init inflates the layout, applies
 * these settings and attaches the listeners once. The builder is not read after that. show returns
 * the same instance, so it can be chained after build.
 */
package com.briretix.student.lib.util

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.briretix.student.lib.R
import java.util.HashMap

class CustomDialogUtil private constructor(activity: Activity, builder: CustomDialogUtil.Builder) {

    private val dialog: Dialog = Dialog(activity, R.style.custom_dialog)

    val contentView: View

    init {
        val window = dialog.window!!
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        contentView = View.inflate(activity, builder.resId, null)
        dialog.setContentView(contentView, ViewGroup.LayoutParams(builder.width, builder.height))
        dialog.setTitle(builder.title)
        // One flag controls both cancelling with the back key and cancelling on touches outside
        // the window.
        dialog.setCancelable(builder.cancelable)
        dialog.setCanceledOnTouchOutside(builder.cancelable)
        // An id with no matching view in the inflated layout is skipped by the safe call below.
        val clickListeners = builder.clickListenerMap ?: HashMap<Int, View.OnClickListener>()
        for ((key, value) in clickListeners) {
            val view = contentView.findViewById<View>(key)
            view?.setOnClickListener(value)
        }
    }


    fun show(): CustomDialogUtil {
        dialog.show()
        return this
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    /**
     * The guard makes repeated calls do nothing once the dialog is hidden.
     */
    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun findViewById(id: Int): View {
        return contentView.findViewById(id)
    }

    class Builder {
        /**
         * setContentView has to be called before build, because these three values stay 0
         * otherwise and 0 is not a layout id.
         */
        var resId: Int = 0
        var width: Int = 0
        var height: Int = 0
        var clickListenerMap: MutableMap<Int, View.OnClickListener>? = null
        var title = ""
        var cancelable = false
            private set

        fun setTitile(title: String): Builder {
            if (TextUtils.isEmpty(title)) {
                this.title = ""
            }
            this.title = title
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setContentView(resId: Int, width: Int, height: Int): Builder {
            this.resId = resId
            this.width = width
            this.height = height
            return this
        }

        /**
         * Registering the same view id again replaces the earlier listener, since the map holds
         * one listener per key.
         */
        fun setOnClickListener(viewId: Int, onClickListener: View.OnClickListener): Builder {
            if (clickListenerMap == null) {
                clickListenerMap = HashMap<Int,View.OnClickListener>()
            }
            clickListenerMap!!.put(viewId, onClickListener)
            return this
        }

        fun build(activity: Activity): CustomDialogUtil {
            return CustomDialogUtil(activity, this)
        }
    }


}
