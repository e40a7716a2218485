/*
 * Singleton wrapper over AppNotificationDAO. insert hands back the DAO's Single<Long> from add
 * without any further handling.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.core.data.local.db.dao.AppNotificationDAO
import com.obvero.core.data.local.db.entity.AppNotification
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppNotificationRepository @Inject constructor(
    private val notificationDAO: AppNotificationDAO
){

    fun insert(notification: AppNotification): Single<Long> {
        return notificationDAO.add(notification)
    }
}
