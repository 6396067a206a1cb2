package network

import android.content.Context
import android.os.Build

/**
 * The User-Agent strings the app sends: one for API calls and one for image downloads.
 */
object UserAgentProvider {
    private var version = "0"

    fun initialize(context: Context) {
        version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
    }

    fun getApiUserAgent(): String = "BrivatoAndroid/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    fun getImageUserAgent(): String = "BrivatoAndroid-Images/$version (Android ${Build.VERSION.RELEASE})"
}
