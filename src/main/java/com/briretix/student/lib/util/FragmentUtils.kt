/*
 * Wraps single-step FragmentManager transactions on one container. Each method commits with
 * commitAllowingStateLoss, so the commit also runs after the host's state was saved, but the
 * change may be missing when that state is restored.
 */
package com.briretix.student.lib.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
    fun add(fragmentManager: FragmentManager, continerId: Int, destFragmet: Fragment, srcFragment: Fragment?) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(continerId, destFragmet)
        // Hiding the source keeps it attached, with its state, while only the added fragment is
        // visible.
        if (srcFragment != null) {
            fragmentTransaction.hide(srcFragment)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun replace(fragmentManager: FragmentManager?, continerId: Int, destFragmet: Fragment) {
        // A null manager makes this call do nothing instead of throwing an exception.
        if (fragmentManager == null) {
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(continerId, destFragmet)
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun show(fragmentManager: FragmentManager, destFragmet: Fragment) {
        val fragmentTransaction = fragmentManager.beginTransaction()

        fragmentTransaction.show(destFragmet)
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun addBack(fragmentManager: FragmentManager, continerId: Int, destFragmet: Fragment, srcFragment: Fragment?) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(continerId, destFragmet)
        if (srcFragment != null) {
            fragmentTransaction.hide(srcFragment)
        }
        // Pressing back pops this entry, which removes the added fragment and shows the hidden
        // source again.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }
}
