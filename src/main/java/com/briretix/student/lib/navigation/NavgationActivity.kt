/*
 * Shows one navigation graph whose start destination comes from the int extra under ID. onCreate
 * fixes the orientation by whether appLike reports a pad. It then registers a
 * VisibleFragmentNavigator on the host fragment's controller and inflates navlist. Finally it sets
 * the graph with every intent extra as start arguments. showActivity builds that intent, and if
 * the ID extra is missing or not in the graph, the activity finishes at once.
 */
package com.briretix.student.lib.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.navigation.contains
import androidx.navigation.fragment.NavHostFragment

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity

class NavgationActivity:BaseActivity(){
    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lib: AppLike = appLike
        requestedOrientation = if(!lib.isPad()){
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }else{
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        setContentView(R.layout.activity_navgaiton)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navigator = VisibleFragmentNavigator(
            this,
            navHostFragment.childFragmentManager,
            navHostFragment.id
        )
        // Registered before inflate, because inflation looks up a navigator for each destination
        // element in the graph resource.
        navController.navigatorProvider.addNavigator(navigator)
        val navGraph = navController.navInflater.inflate(R.navigation.navlist)
        // getIntExtra falls back to 0, so contains also rejects a value that is not a destination
        // of navlist.
        if(intent.hasExtra(ID) && navGraph.contains(intent.getIntExtra(ID,0))){
            if(!intent.hasExtra(ID) || !navGraph.contains(intent.getIntExtra(ID,0))){
                throw RuntimeException("Need start nav id")
            }
            navGraph.startDestination = intent.getIntExtra(ID,0)
        }else{
            logger.info("nav id is null")
            finish()
            return
        }
        // intent.extras still holds the NAV_ID entry, so the start destination receives it
        // alongside the caller's bundle.
        navController.setGraph(navGraph, intent.extras)
    }
    companion object{
        val ID="NAV_ID"
        fun showActivity(context: Context, id:Int, bundle: Bundle?=null){
            val intent=Intent(context,NavgationActivity::class.java)
            intent.putExtra(ID,id)
            // putExtras runs after putExtra(ID), so a bundle that carries its own "NAV_ID" key
            // overrides the id argument.
            bundle?.let { 
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
