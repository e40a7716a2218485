/*
 * Sends ACTION_BOOT_COMPLETED to Starter and checks that it starts KumoService and leaves four
 * named unique works enqueued and not finished.
 */
package com.obvero.rpm.services

import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obvero.rpm.TestBackend
import com.obvero.rpm.TestBackend.app
import com.obvero.rpm.ui.UiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StarterTest : UiTest() {

    @Test
    fun bootCompletedStartsTheServiceAndSchedulesTheWorkers() {
        val workManager = WorkManager.getInstance(app)
        // Cancelled work counts as finished, so any unfinished work found afterwards must have
        // come from this broadcast.
        workManager.cancelAllWork().result.get()

        Starter().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        assertEquals(KumoService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        for (name in listOf("measureWorkerAndSync", "SyncDmpWorker", "dmp_worker", "LocalReminderWorker")) {
            // The work name is the assertion message, so a failure names the missing work.
            assertTrue(name, workManager.getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished })
        }
    }
}
