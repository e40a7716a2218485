package com.obvero.rpm.services

/**
 * What a local alarm notification opens: the main screen's reminders, or the DMP screen.
 */
enum class NotificationType {
    GENERAL,
    DMP_REMINDER
}
