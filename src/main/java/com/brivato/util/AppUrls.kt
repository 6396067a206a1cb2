package com.brivato.util

import android.net.Uri
import com.brivato.elfdroid.R
import v5.UserSession

/**
 * Addresses of the backend, the sign-in service and the web site. All come from one setting: the
 * resource string server_url, which the system property brivato.server.url overrides.
 */
object AppUrls {
    @JvmStatic
    fun serverUrl(): String =
        System.getProperty("brivato.server.url") ?: UserSession.getInstance().context.getString(R.string.server_url)

    @JvmStatic
    fun apiBaseUrl(): String = serverUrl() + "/api/"

    @JvmStatic
    fun issuer(): Uri = Uri.parse(serverUrl())

    @JvmStatic
    fun redirectUri(): Uri = Uri.parse(UserSession.getInstance().context.getString(R.string.auth_redirect_uri))

    @JvmStatic
    fun scopes(): List<String> = listOf("openid", "email", "profile", "brivato", "api", "offline_access")

    /** The web site's address, for links people open or share. */
    val baseUrl: String
        get() = serverUrl()

    @JvmStatic
    fun getPrivacyPolicyUrl(): String = serverUrl() + "/privacy-policy"

    @JvmStatic
    fun getTermsOfServiceUrl(): String = serverUrl() + "/terms-of-service"

    /** Gson's type of the shop search's aggregations. */
    @JvmStatic
    fun aggregationsType(): java.lang.reflect.Type =
        object : com.google.gson.reflect.TypeToken<List<com.brivato.elfdroid.models.http.v1.ProductSearchResultAggregationModel>>() {}.type

    /** Gson's type of a list of gift guides. */
    @JvmStatic
    fun giftGuidesType(): java.lang.reflect.Type =
        object : com.google.gson.reflect.TypeToken<List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>>() {}.type

    /** The shop's search field takes at most 100 characters. */
    @JvmStatic
    fun inputFilters(): Array<android.text.InputFilter> = arrayOf(android.text.InputFilter.LengthFilter(100))
}
