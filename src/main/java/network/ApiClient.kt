package network

import javax.inject.Inject
import javax.inject.Singleton

/** The intranet server's client; the features that call the server add their requests here. */
@Singleton
class ApiClient @Inject constructor()
