package q8

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException

/**
 * Pages of a list call: the first page has no token, each next page the token the previous
 * page's "x-brivato-paging" header handed out.
 */
class TokenPagingSource<T : Any>(
    private val found: (Boolean) -> Unit,
    private val page: (token: String?) -> Call<List<T>>
) : PagingSource<String, T>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, T> = try {
        val response = withContext(Dispatchers.IO) { page(params.key).execute() }
        if (!response.isSuccessful) throw HttpException(response)
        val header = response.headers()["x-brivato-paging"]
        val next = header?.let { JsonParser.parseString(it).asJsonObject.get("token")?.asString }
        val items = response.body().orEmpty()
        if (params.key == null) withContext(Dispatchers.Main) { found(items.isNotEmpty()) }
        LoadResult.Page(items, null, next)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: PagingState<String, T>): String? = null

    companion object {
        /** The pages; found hears, on the main thread, whether the first page has any items. */
        fun <T : Any> pages(found: (Boolean) -> Unit = {}, page: (token: String?) -> Call<List<T>>): Flow<PagingData<T>> =
            Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) { TokenPagingSource(found, page) }.flow
    }
}
