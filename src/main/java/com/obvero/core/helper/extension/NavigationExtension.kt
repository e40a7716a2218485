package com.obvero.core.helper.extension

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import timber.log.Timber

/**
 * Navigation that ignores a request the current screen cannot take (e.g. a second tap while the
 * first one is already moving away), instead of crashing.
 */
fun NavController.safeNavigate(direction: NavDirections) {
    if (currentDestination?.getAction(direction.actionId) == null) {
        Timber.w("safeNavigate: no action %d from %s", direction.actionId, currentDestination)
        return
    }
    navigate(direction)
}

fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
    try {
        navigate(resId, args, navOptions)
    } catch (e: IllegalArgumentException) {
        // resId is neither an action of the current screen nor a destination of the graph
        Timber.w(e, "safeNavigate: %d is not reachable from %s", resId, currentDestination)
    }
}

fun safeNavigate(navController: NavController, @IdRes resId: Int, args: Bundle? = null) =
    navController.safeNavigate(resId, args)

/**
 * Options that reuse the destination when it is already on top of the back stack.
 */
fun getSingleTopNavOptions(): NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()

val singleTopNavOptions: NavOptions
    @JvmName("singleTopNavOptionsValue") get() = getSingleTopNavOptions()
