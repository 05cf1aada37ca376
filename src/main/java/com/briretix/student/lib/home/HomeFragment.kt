/*
 * Shows the home screen. getInstance picks either this fragment or the student subclass.
 * onViewCreated binds the header and banner images, then calls the overridable
 * onViewCreatedInternal; the base version of that hook builds up to three shortcut tiles from
 * flags held by AppLike and places them, in order, into three frame containers. Each tile sends a
 * jump broadcast when tapped. After the activity is created, loadOemLogo fills the banner, either
 * from a configured banner address or from images on the OEM server, with a local placeholder
 * chosen by role.
 */
package com.briretix.student.lib.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.util.Res
import com.briretix.util.BriretixProp

open class HomeFragment : BaseFragment() {
    private lateinit var ivHeaderBox: ImageView
    /**
     * Protected so subclasses can use it; it is bound in onViewCreated before the hook runs, so it
     * is set for every subclass.
     */
    protected lateinit var ivBanner: ImageView

    /**
     * These are bound only by the base onViewCreatedInternal; StudentHomeFragment overrides that
     * hook without calling super, so reading them there would throw.
     */
    private lateinit var container1: FrameLayout
    private lateinit var container2: FrameLayout
    private lateinit var container3: FrameLayout

    companion object {
        /**
         * Only true yields the student subclass; the default false gives the base teacher-style
         * screen.
         */
        fun getInstance(isStudent: Boolean = false): HomeFragment {
            if (isStudent) {
                return StudentHomeFragment()
            }
            return HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivHeaderBox = view.findViewById(R.id.ivHeaderBox)
        ivBanner = view.findViewById(R.id.ivBanner)
        // Runs after the shared image views are bound, so overrides may rely on ivHeaderBox and
        // ivBanner.
        onViewCreatedInternal(view)
    }

    open fun onViewCreatedInternal(view: View) {
        container1 = view.findViewById(R.id.container1)
        container2 = view.findViewById(R.id.container2)
        container3 = view.findViewById(R.id.container3)

        val showWkT = !AppLike.getAppLike().isDisableWkT
        // the lowest bit of the user's powers allows live classes
        val showLC = AppLike.getAppLike().isTeacher && !AppLike.getAppLike().isDisableLiveclass
                && (AppLike.getAppLike().user.powers and 1) != 0
        val showZY = AppLike.getAppLike().orgSettingResp.showZY
        val shortcuts = arrayListOf<ShortCutView>()
        if (showWkT) {
            val shortCutMini = ShortCutView(requireContext())
            shortCutMini.updateNameAndImage(R.string.lc_create_mini, R.drawable.homemini)
            shortCutMini.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The broadcast carries the target navigation id and a page key; the fragment
                    // itself does not navigate.
                    context?.sendBroadcast(Intent("action jump").apply {
                        putExtra("action jump id", R.id.nb_mini)
                        putExtra("action jump URL", "homenewMiniLesson")
                    })
                }

            })
            shortcuts.add(shortCutMini)
        }
        if (showLC) {
            val shortCutLC = ShortCutView(requireContext())
            shortCutLC.updateNameAndImage(R.string.lc_create_class, R.drawable.homelive)
            shortCutLC.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context?.sendBroadcast(Intent("action jump").apply {
                        putExtra("action jump id", R.id.nb_lc)
                        putExtra("action jump URL", "homenewLiveClass")
                    })
                }

            })
            shortcuts.add(shortCutLC)
        }
        if (showZY) {
            // The homework tile uses the horizontal layout only when both other tiles exist, i.e.
            // when it will land in container3.
            val shortCutZY = ShortCutView(
                requireContext(), (showWkT && showLC)
            )
            shortCutZY.updateNameAndImage(R.string.lc_homework, R.drawable.homework)
            shortCutZY.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context?.sendBroadcast(Intent("action jump").apply {
                        putExtra("action jump id", R.id.nb_zy)
                        putExtra("action jump URL", "homenewNewHomework")
                    })
                }

            })
            shortcuts.add(shortCutZY)
        }

        // Tiles were added in the order mini, live class, homework, and each takes the first free
        // container. With showWkT false and the other two true, live class goes into container1,
        // homework into container2, and container3 stays empty with no background or elevation.
        val containers = mutableListOf(container1, container2, container3)
        shortcuts.forEach {
            // Guards against more tiles than containers, though at most three tiles are built.
            if (containers.size > 0) {
                val container = containers.removeAt(0)
                container.addView(it)
                container.setBackgroundResource(R.drawable.bg_radius_8dp)
                container.elevation = Res.dp2px(context, 10f).toFloat()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called here, after onViewCreated has bound ivHeaderBox and ivBanner, which loadOemLogo
        // needs.
        loadOemLogo()
    }

    private fun loadOemLogo() {
        val banner = AppLike.getAppLike().banner
        val placeHolder = if (AppLike.getAppLike().isStudent) {
            R.drawable.pchomestudent
        } else {
            R.drawable.pchometeacher
        }

        // A non-empty configured banner replaces everything and hides the header box. Otherwise
        // the header box shows the OEM logon image and the banner shows a role-specific server
        // image.
        if (!TextUtils.isEmpty(banner)) {
            ivHeaderBox.visibility = View.GONE
            Glide.with(ivBanner).load(banner)
                .transform(RoundedCorners(Res.dp2px(context, 8f)))
                .placeholder(placeHolder)
                .into(ivBanner)
        } else {
            ivHeaderBox.visibility = View.VISIBLE

            // The base address is joined directly to relative paths, so it must end with a path
            // separator for the resulting addresses to be valid.
            val enhanceServer = BriretixProp.getRealoem_server()
            val oem = BriretixProp.getOem()

            val bannerResUrl = if (AppLike.getAppLike().isStudent)
                "${enhanceServer}static/yxt/image/pchomestudent.png"
            else
                "${enhanceServer}static/yxt/image/pchometeacher.png"

            Glide.with(ivBanner).load(bannerResUrl)
                .transform(RoundedCorners(Res.dp2px(context, 8f)))
                .placeholder(placeHolder)
                .into(ivBanner)

            val loginUrl = "${enhanceServer}static/oeminfo/$oem/ipad/logon.png"
            logger.debug("loadOemLogo: $loginUrl")
            // Glide.with(this) ties this request to the fragment's lifecycle, while the banner
            // requests are tied to the banner view.
            Glide.with(this).load(loginUrl).into(ivHeaderBox)
        }
    }

    override fun getName(): String {
        return "首页"
    }

}
