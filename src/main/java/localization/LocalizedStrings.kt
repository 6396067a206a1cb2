package localization

import api.ApiClient
import com.brivato.elfdroid.models.http.v1.cms.Screen
import com.brivato.elfdroid.models.http.v1.cms.Section
import helpers.ErrorLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app's texts from the content service, looked up by screen name, section names and copy key.
 * Until they arrive every lookup gives null, and the screens keep their built-in texts.
 */
object LocalizedStrings {
    @Volatile
    private var screens: List<Screen>? = null

    @JvmStatic
    fun isReady(): Boolean = screens != null

    @JvmStatic
    fun load() {
        ApiClient.getApi().getScreens().enqueue(object : Callback<List<Screen>> {
            override fun onResponse(call: Call<List<Screen>>, response: Response<List<Screen>>) {
                screens = response.body() ?: emptyList()
            }

            override fun onFailure(call: Call<List<Screen>>, t: Throwable) {
                ErrorLogger.log(t)
            }
        })
    }

    /**
     * The path is the screen's name, then the names of nested sections, then the copy key.
     */
    @JvmStatic
    fun getString(vararg path: String): String? {
        if (path.size < 2) return null
        val screen = screens?.firstOrNull { it.name == path[0] } ?: return null
        var sections = screen.sections
        var section: Section? = null
        for (name in path.slice(1 until path.size - 1)) {
            section = sections?.firstOrNull { it.name == name } ?: return null
            sections = section.sections
        }
        return section?.copy?.firstOrNull { it.key == path.last() }?.value
    }

    operator fun get(vararg path: String): String? = getString(*path)
}
