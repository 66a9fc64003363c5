/*
 * A process-wide holder of the account state that any thread may read or replace.
 */
package app.account

import app.account.state.AccountState
import javax.inject.Inject
import javax.inject.Singleton

/** The current account's state. */
@Singleton
class AccountStateHolder @Inject constructor() {
    /**
     * Starts as Active until something sets it.
     */
    @Volatile
    var state: AccountState = AccountState.Active
}
