/*
 * Receives the event a schedule row wants shown in detail.
 */
package com.obvero.rpm.ui.reminder.adapter

import com.obvero.rpm.ui.reminder.viewmodels.EventNodeModel

interface OnSchedulerItemListener {
    fun onViewDetail(data: EventNodeModel)
}
