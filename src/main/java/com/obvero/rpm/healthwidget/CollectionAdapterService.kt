/*
 * Supplies the widget's collection views by giving each request a StackRemoteViewsFactory built on
 * the application context.
 */
package com.obvero.rpm.healthwidget

import android.content.Intent
import android.widget.RemoteViewsService

class CollectionAdapterService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return StackRemoteViewsFactory(this.applicationContext, intent)
    }
}
