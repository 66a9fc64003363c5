/*
 * Sealed outcomes of provider sign-in and sign-out, each naming the provider involved; only a
 * sign-in Success carries the identity provider and its token.
 */
package signin

import com.google.android.gms.common.api.Status
import identity.IdentityProvider
import identity.ProviderType

/** How a provider's sign-in ended. */
sealed interface SignInResult {
    data class Success(val identityProvider: IdentityProvider, val token: String) : SignInResult
    data class Error(val provider: ProviderType, val message: String) : SignInResult
    data class Cancelled(val provider: ProviderType) : SignInResult
    /**
     * Failure also carries the Play services Status and, when there was one, the throwable.
     */
    data class Failure(val provider: ProviderType, val description: String, val status: Status, val error: Throwable?) : SignInResult
}

/** How a provider's sign-out went wrong. */
sealed interface SignOutResult {
    data class Error(val provider: ProviderType, val message: String) : SignOutResult
    data class Cancelled(val provider: ProviderType) : SignOutResult
}
