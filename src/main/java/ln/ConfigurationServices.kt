package ln

import android.content.Intent
import androidx.core.app.JobIntentService

/** A JobIntentService whose work is one intent, handled by [onHandleIntent]. */
abstract class BaseMobileConfigurationService : JobIntentService() {

    abstract fun onHandleIntent(intent: Intent)

    public override fun onHandleWork(intent: Intent) {
        onHandleIntent(intent)
    }
}

/** The same for the core configuration, which is set up apart from the mobile one. */
abstract class BaseCoreConfigurationService : JobIntentService() {

    abstract fun onHandleIntent(intent: Intent)

    public override fun onHandleWork(intent: Intent) {
        onHandleIntent(intent)
    }
}

enum class MobileConfigurationRequest { InitOrDefault }

enum class CoreConfigurationRequest { InitCoreOrDefault }
