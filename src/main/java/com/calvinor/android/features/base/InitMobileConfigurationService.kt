/*
 * Queues background work that initializes mobile configuration for the signed-in owner. start
 * wraps the request in an intent and enqueues it. onHandleIntent then runs on JobIntentService's
 * worker thread, reads the current session and hands its tenant and owner ids to the use case's
 * initialize call.
 */
package com.calvinor.android.features.base

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import cn.OwnerLocalDataSource
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ln.BaseMobileConfigurationService
import ln.MobileConfigurationRequest
import on.MobileConfigurationUseCase

@AndroidEntryPoint(BaseMobileConfigurationService::class)
internal class InitMobileConfigurationService : Hilt_InitMobileConfigurationService() {

    @Inject
    lateinit var ownerLocalDataSource: OwnerLocalDataSource

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationUseCase

    companion object {
        fun start(context: Context, request: MobileConfigurationRequest) {
            val intent = Intent().apply {
                when (request) {
                    MobileConfigurationRequest.InitOrDefault ->
                        putExtra("com.wexinc.wexchange.extra.IS_INIT_OR_DEFAULT", true)
                }
            }

            // All work for this service class is enqueued under this one job id, as
            // JobIntentService requires.
            JobIntentService.enqueueWork(
                context,
                InitMobileConfigurationService::class.java,
                4000,
                intent,
            )
        }
    }

    override fun onHandleIntent(intent: Intent) {
        // A missing session skips initialization entirely, and no error is raised here.
        ownerLocalDataSource.getCurrentSession()?.let {
            // Called directly, with no coroutine wrapper, on the worker thread that handles this
            // intent.
            mobileConfigurationUseCase.initialize(
                tenantId = it.tenant.id,
                ownerId = it.owner.id,
                applicationId = "YOUR_APPLICATION_ID",
            )
        }
    }
}
