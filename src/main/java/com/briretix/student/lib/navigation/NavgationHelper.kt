/*
 * Connects a given NavHostFragment to a graph resource and start destination, using the same
 * navigator setup as NavgationActivity. Unlike NavgationActivity, it does not check startId
 * against the graph. INSTANCE keeps no state, so separate calls do not affect each other.
 */
package com.briretix.student.lib.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

class NavgationHelper {

    companion object {
        val INSTANCE = NavgationHelper()
    }

    @SuppressLint("RestrictedApi")
    fun bindNavigation(
        context: Context,
        navHostFragment: NavHostFragment,
        navId: Int = 0,
        startId:Int=0,
        bundle: Bundle?
    ) {
        val navController = navHostFragment.navController
        val navigator = VisibleFragmentNavigator(
            context,
            navHostFragment.childFragmentManager,
            navHostFragment.id
        )
        navController.navigatorProvider.addNavigator(navigator)
        val navGraph = navController.navInflater.inflate(navId)

        // Whatever startId is passed, including the default 0, becomes the start destination
        // without checking that the graph contains it.
        navGraph.startDestination = startId
        navController.setGraph(navGraph, bundle)
    }
}
