package d8

import retrofit2.Call
import retrofit2.HttpException

/** Runs the call on the calling (background) thread; a non-2xx answer throws. */
fun <T> Call<T>.bodyOrThrow(): T? {
    val response = execute()
    if (!response.isSuccessful) throw HttpException(response)
    return response.body()
}
