package connectors

/** A connector to connect, with its provider. */
data class ConnectorInput(val connectorId: String, val providerId: String)

sealed interface ConnectorResult {
    data object Connected : ConnectorResult
    data object NotConnected : ConnectorResult
}
