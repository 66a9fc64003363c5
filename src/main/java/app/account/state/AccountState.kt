/*
 * The account is either active or inactive, with no third state.
 */
package app.account.state

sealed interface AccountState {
    data object Active : AccountState
    data object Inactive : AccountState
}
