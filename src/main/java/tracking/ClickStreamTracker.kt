package tracking

import android.content.Context
import api.ApiClient
import com.brivato.feature.clicktracking.ClickStreamDataObject
import helpers.ErrorLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports what the user opened (a gift's shop link, a guide) to the backend's click stream.
 */
object ClickStreamTracker {
    private var packageName: String? = null

    fun init(context: Context) {
        packageName = context.packageName
    }

    @JvmStatic
    fun track(data: ClickStreamDataObject) {
        ApiClient.getApi().trackClick(data).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {}

            override fun onFailure(call: Call<Void>, t: Throwable) {
                ErrorLogger.log(t)
            }
        })
    }
}
