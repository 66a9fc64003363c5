package app.session

import android.net.Uri
import identity.IdentityProvider
import identity.OktaConfig
import identity.ProviderType
import identity.SignInRequest

/** The organization a sign-in link (/org/ORGANIZATION_ID/login...) names, else [fallback]. */
class OrganizationSigninUriParser {
    fun parse(uri: Uri, fallback: String?): String? {
        val segments = uri.pathSegments
        val index = segments.indexOf("org")
        return segments.getOrNull(index + 1)?.takeIf { index >= 0 } ?: fallback
    }
}

/**
 * The sign-in a link asks for: its provider query parameter (google, microsoft or okta), with
 * login_hint, and for Okta its issuer and client_id. Null when the link names no known provider.
 */
class SignInDeepLinkParser {
    fun parse(uri: Uri, organizationId: String?): SignInRequest? {
        val provider = when (uri.getQueryParameter("provider")) {
            "google" -> ProviderType.GOOGLE
            "microsoft" -> ProviderType.MICROSOFT
            "okta" -> ProviderType.OKTA_SDK
            else -> return null
        }
        val issuer = uri.getQueryParameter("issuer")
        val clientId = uri.getQueryParameter("client_id")
        val oktaConfig = if (issuer != null && clientId != null) OktaConfig(issuer, clientId) else null
        val organization = OrganizationSigninUriParser().parse(uri, organizationId).orEmpty()
        return SignInRequest(IdentityProvider(provider.name, null, provider, uri.getQueryParameter("login_hint"), organization, oktaConfig))
    }
}
