package viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import onboarding.toResource
import retrofit2.Call

/** Resource(true) once the server took the call; else false, its message shown as a toast. */
internal fun <T> Call<T>.succeeded(context: Context?): LiveData<Resource<Boolean>> =
    toResource(onError = { ViewUtils.showToast(context, null, it) }).map { Resource(it.error == null) }
