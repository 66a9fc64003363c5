/*
 * Robolectric tests for two JobIntentService subclasses that build a mobile configuration from the
 * stored session, and for the receiver that marks a system notification as read. Each
 * configuration test first checks that the static start call leaves a pending job of the right
 * service under the expected id. It then builds the service and calls onHandleWork directly: with
 * no saved session the configuration stays null, and after saveCurrentSession it holds that tenant
 * and owner. The notification test sends the receiver's own intent as a broadcast and reads the
 * result back through NotificationReadStore.
 */
package com.calvinor.android.features.base

import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.test.core.app.ApplicationProvider
import ah0.CoreMobileConfiguration
import cn.OwnerLocalDataSource
import com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiver
import fm0.OwnerId
import fm0.TenantId
import ln.CoreConfigurationRequest
import ln.MobileConfigurationRequest
import notifications.NotificationReadStore
import on.MobileConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundComponentsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs before each test. The private static map is reached by reflection and emptied so the
     * next enqueue binds to the current application's JobScheduler. Without this, a job could land
     * on an earlier scheduler, and getPendingJob in assertEnqueued would find nothing.
     */
    @Before
    fun forgetEarlierTestsSchedulers() {
        // JobIntentService keeps each service's scheduler of an earlier test's application.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Looks up the pending job by id on the shadow JobScheduler and compares its target with the
     * given service class. If no job has that id, getPendingJob returns null and reading
     * job.service throws rather than failing an assertion.
     */
    private fun assertEnqueued(jobId: Int, service: Class<*>) {
        val job = shadowOf(context.getSystemService(JobScheduler::class.java)).getPendingJob(jobId)
        assertEquals(ComponentName(context, service), job.service)
    }

    @Test
    fun mobileConfigurationIsInitialisedForTheStoredSession() {
        // Starting only enqueues the work; nothing runs until onHandleWork is called on a built
        // service below.
        InitMobileConfigurationService.start(context, MobileConfigurationRequest.InitOrDefault)
        assertEnqueued(4000, InitMobileConfigurationService::class.java)

        // create() runs the service's onCreate, and onHandleWork is then called by hand, bypassing
        // the scheduler.
        val service = Robolectric.buildService(InitMobileConfigurationService::class.java).create().get()
        service.onHandleWork(Intent())
        // With no session stored, even a handled intent leaves the configuration null.
        assertNull(service.mobileConfigurationUseCase.configuration().value)

        service.ownerLocalDataSource.saveCurrentSession("tenant-1", "owner-7")
        // Once a session exists, an intent with the init-or-default flag builds the configuration
        // from the saved tenant and owner.
        service.onHandleWork(Intent().putExtra("com.wexinc.wexchange.extra.IS_INIT_OR_DEFAULT", true))
        assertEquals(MobileConfiguration("tenant-1", "owner-7", "YOUR_APPLICATION_ID"), service.mobileConfigurationUseCase.configuration().value)
    }

    @Test
    fun coreMobileConfigurationIsInitialisedBeforeTheWorkEnds() {
        InitCoreMobileConfigurationService.start(context, CoreConfigurationRequest.InitCoreOrDefault)
        assertEnqueued(9000, InitCoreMobileConfigurationService::class.java)

        val service = Robolectric.buildService(InitCoreMobileConfigurationService::class.java).create().get()
        service.onHandleWork(Intent())
        assertNull(service.coreMobileConfigurationUseCase.configuration)

        service.ownerLocalDataSource.saveCurrentSession("tenant-2", "owner-3")
        // Unlike the other service, a plain empty intent is enough here: only the saved session
        // changed between the two calls.
        service.onHandleWork(Intent())
        assertEquals(CoreMobileConfiguration(TenantId("tenant-2"), OwnerId("owner-3"), "YOUR_APPLICATION_ID"),
            service.coreMobileConfigurationUseCase.configuration)
    }

    @Test
    fun markAsReadFromTheSystemNotification() {
        val reads = NotificationReadStore(context)
        val intent = MarkAsReadSystemNotificationReceiver.buildIntent(context, "n-42")
        // The notification id travels as the last path segment of the intent's data URI.
        assertEquals("n-42", intent.data!!.lastPathSegment)

        val receiver = MarkAsReadSystemNotificationReceiver()
        // Copies with no action or an unrelated action are ignored, so n-42 stays unread.
        receiver.onReceive(context, Intent(intent).setAction(null))
        receiver.onReceive(context, Intent(intent).setAction("other"))
        assertFalse(reads.isRead("n-42"))

        // The broadcast is queued on the main looper; idle() delivers it, after which only n-42 is
        // marked and n-43 stays unread.
        context.sendBroadcast(intent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(reads.isRead("n-42"))
        assertFalse(reads.isRead("n-43"))
    }
}
