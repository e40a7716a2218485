package com.obvero.rpm.ui.activity

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions

/**
 * Bottom-tab navigation. A tab tap opens the item's destination at its root: the back stack is
 * popped to the graph's start destination and, unlike NavigationUI's version, no tab's back stack
 * is saved or restored.
 */
object NavigationUtils {

    /**
     * Navigates to the destination whose id is the item's id. Returns true when that destination
     * is current afterwards, so the bottom bar selects the item; false when the graph has no such
     * destination.
     */
    fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(navController.graph.findStartDestination().id, inclusive = false, saveState = false)
            .build()
        return try {
            navController.navigate(item.itemId, null, options)
            navController.currentDestination?.hierarchy?.any { it.id == item.itemId } == true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
