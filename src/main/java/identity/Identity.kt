package identity

/** The identity providers an organization signs in with. */
enum class ProviderType { GOOGLE, MICROSOFT, OKTA_SDK }

/** An Okta application: where its users sign in. */
data class OktaConfig(val issuer: String, val clientId: String)

/** One identity provider of an organization, with the account it suggests. */
data class IdentityProvider(
    val id: String,
    val name: String?,
    val provider: ProviderType,
    val loginHint: String?,
    val organizationId: String,
    val oktaConfig: OktaConfig?,
)

/** A sign-in that a link asks for, with the provider to sign in with. */
data class SignInRequest(val identityProvider: IdentityProvider)
