/*
 * Runs the core mobile configuration use case in the background for the signed-in session. Callers
 * use start, which builds an intent and queues it as work. JobIntentService later calls
 * onHandleIntent on a worker thread. That method reads the current session and passes its tenant
 * and owner ids to the use case.
 */
package com.calvinor.android.features.base

import android.content.Context
import android.content.Intent
import ah0.CoreMobileConfigurationUseCase
import androidx.core.app.JobIntentService
import cn.OwnerLocalDataSource
import dagger.hilt.android.AndroidEntryPoint
import fm0.OwnerId
import fm0.TenantId
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import ln.BaseCoreConfigurationService
import ln.CoreConfigurationRequest

@AndroidEntryPoint(BaseCoreConfigurationService::class)
internal class InitCoreMobileConfigurationService : Hilt_InitCoreMobileConfigurationService() {

    @Inject
    lateinit var ownerLocalDataSource: OwnerLocalDataSource

    @Inject
    lateinit var coreMobileConfigurationUseCase: CoreMobileConfigurationUseCase

    companion object {
        fun start(context: Context, request: CoreConfigurationRequest) {
            val intent = Intent().apply {
                when (request) {
                    CoreConfigurationRequest.InitCoreOrDefault ->
                        putExtra("com.wexinc.wexchange.extra.IS_INIT_CORE_OR_DEFAULT", true)
                }
            }

            // JobIntentService expects one fixed job id per service class, so every enqueue from
            // here passes the same id.
            JobIntentService.enqueueWork(
                context,
                InitCoreMobileConfigurationService::class.java,
                9000,
                intent,
            )
        }
    }

    override fun onHandleIntent(intent: Intent) {
        // With no current session nothing is run, and the work finishes without calling the use
        // case.
        ownerLocalDataSource.getCurrentSession()?.let {
            // The use case is a suspend call, so runBlocking holds the worker thread until it
            // returns, and the job ends only after that.
            runBlocking {
                coreMobileConfigurationUseCase(
                    tenantId = TenantId(it.tenant.id),
                    ownerId = OwnerId(it.owner.id),
                    applicationId = "YOUR_APPLICATION_ID",
                )
            }
        }
    }
}
