package com.brivato.util

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.brivato.elfdroid.models.http.v1.paging.TokenLimitCountPaging
import retrofit2.Response
import utils.JsonHelper

/**
 * Pages of a list the server hands out with the x-brivato-paging header; the header's token asks
 * for the next page. The first page's outcome goes to [hasItems] (true when it holds anything).
 */
class TokenPagingSource<T : Any>(
    private val hasItems: MutableLiveData<Resource<Boolean>>? = null,
    private val load: suspend (token: String?, limit: Int) -> Response<List<T>>
) : PagingSource<String, T>() {

    override fun getRefreshKey(state: PagingState<String, T>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, T> {
        return try {
            val response = load(params.key, params.loadSize)
            if (!response.isSuccessful) throw RuntimeException(response.message())
            val items = response.body().orEmpty()
            val paging = response.headers()["x-brivato-paging"]?.let {
                JsonHelper.converter.fromJson(it, TokenLimitCountPaging::class.java)
            }
            if (params.key == null) hasItems?.postValue(Resource(items.isNotEmpty()))
            LoadResult.Page(items, null, paging?.token?.takeIf { it.isNotEmpty() && items.isNotEmpty() })
        } catch (e: Exception) {
            if (params.key == null) hasItems?.postValue(Resource(false))
            LoadResult.Error(e)
        }
    }
}
