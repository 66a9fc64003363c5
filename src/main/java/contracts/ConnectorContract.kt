package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import connectors.ConnectorInput
import connectors.ConnectorResult

/** Connects a connector through the screen that [createIntent] names, registered with the activity. */
class ConnectorContract(
    activity: ComponentActivity,
    private val createIntent: (Context, ConnectorInput) -> Intent,
    private val mapResult: (Int, Intent?) -> ConnectorResult,
) : ActivityResultContract<ConnectorInput, ConnectorResult>() {

    /** The last connection's outcome, null before the first. */
    var lastResult: ConnectorResult? = null
        private set

    private val launcher = activity.registerForActivityResult(this) { lastResult = it }

    fun launch(input: ConnectorInput) = launcher.launch(input)

    override fun createIntent(context: Context, input: ConnectorInput): Intent = createIntent.invoke(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): ConnectorResult = mapResult(resultCode, intent)
}
