package com.briretix.student.lib.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Fragment navigator that hides the current fragment and shows (or adds) the next one instead of
 * replacing it, so a page keeps its view and state while another is on top. It takes the graph's
 * `<fragment>` destinations.
 */
@Navigator.Name("fragment")
class VisibleFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : Navigator<FragmentNavigator.Destination>() {

    private val backStack = ArrayList<Int>()

    override fun createDestination(): FragmentNavigator.Destination = FragmentNavigator.Destination(this)

    override fun navigate(
        destination: FragmentNavigator.Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ): NavDestination? {
        if (manager.isStateSaved) return null
        val destId = destination.id
        val singleTop = navOptions != null && navOptions.shouldLaunchSingleTop()
                && backStack.isNotEmpty() && backStack.last() == destId
        val tag = destId.toString()
        val ft = manager.beginTransaction()
        if (navOptions != null) {
            ft.setCustomAnimations(
                maxOf(navOptions.enterAnim, 0), maxOf(navOptions.exitAnim, 0),
                maxOf(navOptions.popEnterAnim, 0), maxOf(navOptions.popExitAnim, 0)
            )
        }
        val current = manager.primaryNavigationFragment
        var fragment = if (singleTop) manager.findFragmentByTag(tag) else null
        if (fragment == null) {
            var className = destination.className
            if (className.startsWith(".")) className = context.packageName + className
            fragment = manager.fragmentFactory.instantiate(context.classLoader, className)
            fragment.arguments = args
            ft.add(containerId, fragment, tag)
        } else {
            if (singleTop) fragment.arguments?.putAll(args ?: Bundle())
            ft.show(fragment)
        }
        if (current != null && current !== fragment) ft.hide(current)
        ft.setPrimaryNavigationFragment(fragment)
        ft.setReorderingAllowed(true)
        if (backStack.isNotEmpty() && !singleTop) {
            ft.addToBackStack("${backStack.size + 1}-$destId")
        }
        ft.commit()
        if (singleTop) return null
        backStack.add(destId)
        return destination
    }

    override fun popBackStack(): Boolean {
        if (backStack.isEmpty() || manager.isStateSaved) return false
        manager.popBackStack("${backStack.size}-${backStack.last()}", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        backStack.removeAt(backStack.size - 1)
        return true
    }

    override fun onSaveState(): Bundle = Bundle().apply { putIntArray(KEY_BACK_STACK, backStack.toIntArray()) }

    override fun onRestoreState(savedState: Bundle) {
        savedState.getIntArray(KEY_BACK_STACK)?.let {
            backStack.clear()
            backStack.addAll(it.toList())
        }
    }

    companion object {
        private const val KEY_BACK_STACK = "visible_fragment_navigator:back_stack"
    }
}
