/*
 * Holds the shop tab's state and runs its loads. loadShop finds the market, fetches each landing
 * section in turn and publishes them together. Gift guides, follows and product searches come back
 * as LiveData or paged flows built per call. The remaining fields are events and filters that the
 * host and its screens read and write. The market, once known, is the code every later call sends,
 * and the price and store filters set here are read when searchProducts builds its request.
 */
package shopui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.GiftGuideWrapper
import com.brivato.elfdroid.models.http.v1.FeaturedShopModel
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.GiftWrapper
import com.brivato.elfdroid.models.http.v1.Product
import com.brivato.elfdroid.models.http.v1.ProductSearchRequestModel
import com.brivato.elfdroid.models.http.v1.ProductSearchResultAggregationModel
import com.brivato.elfdroid.models.http.v1.ProductWrapper
import com.brivato.elfdroid.models.http.v1.StringValueModel
import com.brivato.util.Resource
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v5.UserSession

/**
 * The shop tab: the landing of my market (guides, brands, trending), gift guides, product search
 * with its filters, and the events the host acts on (open an item, go home, write a wish, ...).
 */
class ShopActivityViewModel : ViewModel() {
    /**
     * True while loadShop runs; false once all landing sections are set.
     */
    private val loading = MutableLiveData<Resource<Boolean>>()
    /**
     * The market code; unset until it is loaded or picked, and read through marketCode.
     */
    private val market = MutableLiveData<Resource<String>>()
    private val featuredShops = MutableLiveData<Resource<List<FeaturedShopModel>?>>()
    private val wishlistIdeaGuides = MutableLiveData<Resource<List<GiftGuideModel>?>>()
    private val topLevelGuides = MutableLiveData<Resource<List<GiftGuideModel>?>>()
    private val priceGuides = MutableLiveData<Resource<List<GiftGuideModel>?>>()
    private val topGuides = MutableLiveData<Resource<List<GiftGuideModel>?>>()
    private val trendingOnlineGuide = MutableLiveData<Resource<GiftGuideModel?>>()
    private val searchHits = MutableLiveData<Resource<Int>>()
    /**
     * Starts empty, so observers get a list at once; newest term first, with no duplicates.
     */
    private val recentSearchTerms = MutableLiveData<List<String>>(emptyList())
    private val brandFilters = MutableLiveData<Resource<List<ProductSearchResultAggregationModel>>?>()
    private val categoryFilters = MutableLiveData<Resource<List<GiftGuideModel>>?>()
    /**
     * A product to open, with the bundle that goes with it.
     */
    private val openShopItem = MutableLiveData<Resource<Pair<Product, Bundle>>>()
    private val editWishlist = MutableLiveData<Resource<String>>()
    private val bottomNavigationVisible = MutableLiveData<Resource<Boolean>>()
    private val navigateHome = MutableLiveData<Resource<Unit>>()
    private val navigateToExchanges = MutableLiveData<Resource<Unit>>()
    private val showFavoritedGuides = MutableLiveData<Resource<Boolean>>()
    private val writeInWish = MutableLiveData<Resource<Unit>>()
    private val followEvents = MutableLiveData<Resource<Unit>>()
    /**
     * A stack of parent guides as the user goes deeper into guides; changeMarket empties it.
     */
    private val parentGuides = ArrayDeque<GiftGuideModel>()
    /**
     * A price range written as "min,max", for example "10,50"; null means no price limit.
     */
    private var priceFilter: String? = null
    /**
     * Store names separated by commas; null means any store.
     */
    private var merchantsFilter: String? = null

    fun loading(): LiveData<Resource<Boolean>> = loading
    fun market(): LiveData<Resource<String>> = market
    fun featuredShops(): LiveData<Resource<List<FeaturedShopModel>?>> = featuredShops
    fun wishlistIdeaGuides(): LiveData<Resource<List<GiftGuideModel>?>> = wishlistIdeaGuides
    fun topLevelGuides(): LiveData<Resource<List<GiftGuideModel>?>> = topLevelGuides
    fun priceGuides(): LiveData<Resource<List<GiftGuideModel>?>> = priceGuides
    fun topGuides(): LiveData<Resource<List<GiftGuideModel>?>> = topGuides
    fun trendingOnlineGuide(): LiveData<Resource<GiftGuideModel?>> = trendingOnlineGuide
    fun searchHits(): LiveData<Resource<Int>> = searchHits
    fun recentSearchTerms(): LiveData<List<String>> = recentSearchTerms
    fun brandFilters() = brandFilters
    fun categoryFilters() = categoryFilters
    fun openShopItem() = openShopItem
    fun editWishlist() = editWishlist
    fun bottomNavigationVisible() = bottomNavigationVisible
    fun navigateHome() = navigateHome
    fun navigateToExchanges() = navigateToExchanges
    fun showFavoritedGuides() = showFavoritedGuides
    fun writeInWish() = writeInWish
    fun getFollowEvents() = followEvents
    fun parentGuides() = parentGuides
    fun priceFilter() = priceFilter
    fun merchantsFilter() = merchantsFilter

    fun setPriceFilter(price: String?) {
        priceFilter = price
    }

    fun setMerchantsFilter(merchants: String?) {
        merchantsFilter = merchants
    }

    /**
     * Falls back to "US" while no market is held.
     */
    private fun marketCode(): String = market.value?.peekContent() ?: "US"

    /** Loads the landing of my market; loading turns false once every part holds its value. */
    fun loadShop() {
        // Set on the caller's thread before the work starts, so the host sees loading at once.
        loading.value = Resource(true)
        viewModelScope.launch {
            val userId = UserSession.getInstance().userId
            val code = withContext(Dispatchers.IO) {
                try {
                    // A market already held is kept, and the server is asked only while none is
                    // held.
                    market.value?.peekContent() ?: ApiClient.getApi().getShopMarket(userId).bodyOrThrow()?.value
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    // A failed lookup leaves the market unset, so the sections below load for
                    // "US".
                    null
                }
            }
            if (code != null) market.value = Resource(code)
            val api = ApiClient.getApi()
            // The sections load one after another; a failure is handed to ErrorLogger and gives
            // null for that section only.
            val shops = fetch { api.getFeaturedShops(marketCode()).bodyOrThrow() }
            val ideas = fetch { api.getFeaturedGuides(marketCode()).bodyOrThrow() }
            val topLevel = fetch {
                // Hierarchy entries are cut down to id, parent id and title.
                api.getGiftGuideHierarchies(marketCode()).bodyOrThrow()?.map { GiftGuideModel(it.giftGuideId, it.parentGiftGuideId, it.title) }
            }
            val byPrice = fetch { api.getPriceGuides(marketCode()).bodyOrThrow() }
            val top = fetch { api.getPopularGuides(marketCode()).bodyOrThrow() }
            // Only the first trending guide is kept; an empty list gives null.
            val trending = fetch { api.getTrendingGuides(marketCode()).bodyOrThrow()?.firstOrNull() }
            // All sections are set together after the last fetch, so the landing fills at once.
            featuredShops.value = Resource(shops)
            wishlistIdeaGuides.value = Resource(ideas)
            topLevelGuides.value = Resource(topLevel)
            priceGuides.value = Resource(byPrice)
            topGuides.value = Resource(top)
            trendingOnlineGuide.value = Resource(trending)
            loading.value = Resource(false)
        }
    }

    /**
     * Runs the call on the IO dispatcher and turns any exception into a logged null, so one
     * failing section does not stop the others.
     */
    private suspend fun <T> fetch(call: () -> T?): T? = withContext(Dispatchers.IO) {
        try {
            call()
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    /** Keeps the market I picked on the server and loads its landing. */
    fun changeMarket(code: String?) {
        // No code means "US".
        val picked = code ?: "US"
        viewModelScope.launch {
            // A failure to save is logged, and the picked market is used anyway.
            fetch { ApiClient.getApi().setShopMarket(UserSession.getInstance().userId, StringValueModel(picked)).bodyOrThrow() }
            market.value = Resource(picked)
            // Parent guides belong to the old market, so the stack is emptied before the landing
            // reloads.
            parentGuides.clear()
            // loadShop now finds the market held and does not ask the server for it again.
            loadShop()
        }
    }

    /** A guide with its child guides and whether I follow it. */
    fun loadGiftGuide(giftGuideId: String): LiveData<Resource<GiftGuideWrapper>> = liveData(Dispatchers.IO) {
        try {
            val api = ApiClient.getApi()
            // A missing guide body throws here; like any failure in this block it is logged and
            // nothing is emitted.
            val guide = api.getGiftGuide(giftGuideId).bodyOrThrow()!!
            val children = api.getChildGiftGuides(giftGuideId).bodyOrThrow()
            // Null when the server gives no follow answer; toggleFollow treats that as not
            // following.
            val following = api.getFollowing(UserSession.getInstance().userId, giftGuideId).bodyOrThrow()?.isFollowing
            emit(Resource(GiftGuideWrapper(guide, children, following)))
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /** Follows the guide, or unfollows it when I follow it; true once the server took it. */
    fun toggleFollow(giftGuideId: String, following: Boolean?): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        val userId = UserSession.getInstance().userId
        val done = try {
            // A null or false state follows; only true unfollows.
            if (following == true) {
                ApiClient.getApi().unfollowGiftGuide(userId, giftGuideId).bodyOrThrow()
            } else {
                ApiClient.getApi().followGiftGuide(userId, giftGuideId).bodyOrThrow()
            }
            // Reached only when the call did not throw; its body is not examined.
            true
        } catch (e: Exception) {
            ErrorLogger.log(e)
            false
        }
        emit(Resource(done))
    }

    /** The guide's gifts, most liked first. */
    fun trendingGifts(giftGuideId: String): Flow<PagingData<GiftWrapper>> = gifts(giftGuideId, "popular")

    /** The guide's gifts; "new_arrivals" is my market's newest gifts. */
    fun giftGuideGifts(giftGuideId: String): Flow<PagingData<GiftWrapper>> =
        gifts(if ("new_arrivals" == giftGuideId) marketCode() else giftGuideId, null)

    /**
     * Pages the gifts of a source, either a guide id or a market code, with an optional ordering
     * filter such as "popular".
     */
    private fun gifts(source: String, filter: String?): Flow<PagingData<GiftWrapper>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            OffsetPagingSource { offset, limit ->
                val gifts = ApiClient.getApi().getGifts(source, offset, limit, filter).bodyOrThrow().orEmpty()
                // No total is given, so paging goes on until a page comes back empty.
                gifts.map { GiftWrapper(it, null) } to null
            }
        }.flow.cachedIn(viewModelScope)

    /** Remembers the term among my recent searches, newest first. */
    fun search(text: String) {
        if (text.isBlank()) return
        // Moves the term to the front: with [b, a] and a search for "a", the list becomes [a, b].
        recentSearchTerms.value = listOf(text) + recentSearchTerms.value.orEmpty().filter { it != text }
    }

    /**
     * Products matching the text within the price and store filters. The first page gives the hit
     * count and the filters; a text that names one of the matching guides opens that guide.
     */
    fun searchProducts(giftGuideRequest: MutableLiveData<Resource<String>>, text: String): Flow<PagingData<ProductWrapper>> {
        // "10,50" gives 10 and 50, and "10," gives a minimum only, since an empty part is not a
        // number. The filters are read once here, so a later change applies to the next search.
        val prices = priceFilter?.split(",")
        // Builds the request for one page; the market is read again for each page.
        val request = { offset: Int, limit: Int ->
            ProductSearchRequestModel(text, marketCode(), prices?.getOrNull(0)?.toDoubleOrNull(), prices?.getOrNull(1)?.toDoubleOrNull(),
                merchantsFilter?.split(","), null, null, null, offset, limit)
        }
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            OffsetPagingSource { offset, limit ->
                val result = ApiClient.getApi().searchProductsWithAggregations(request(offset, limit)).bodyOrThrow()!!
                // Only the first page refreshes the hit count and filters, so later pages do not
                // post them again.
                if (offset == 0) {
                    val guides = result.aggregations.firstOrNull { it.property == "giftGuide" }?.buckets.orEmpty()
                        .map { GiftGuideModel(it["value"] as String, null, it["title"] as String?) }
                    // postValue, because this runs on an IO thread.
                    searchHits.postValue(Resource(result.paging.totalCount))
                    brandFilters.postValue(Resource(result.aggregations.filter { it.property != "giftGuide" }))
                    categoryFilters.postValue(Resource(guides))
                    // A guide whose title equals the trimmed text, ignoring case, is posted as the
                    // guide to open; "Toys " matches a guide titled "toys".
                    guides.firstOrNull { it.title.equals(text.trim(), ignoreCase = true) }?.let { giftGuideRequest.postValue(Resource(it.giftGuideId)) }
                }
                // The total lets the paging source stop at the last page.
                result.results.map { ProductWrapper(it, null, null) } to result.paging.totalCount
            }
        }.flow.cachedIn(viewModelScope)
    }

    /** Pages by offset; a load gives its items and, when known, the total. */
    private class OffsetPagingSource<T : Any>(
        private val load: suspend (offset: Int, limit: Int) -> Pair<List<T>, Int?>
    ) : PagingSource<Int, T>() {
        /**
         * No refresh key, so a refresh starts again at offset 0.
         */
        override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> = try {
            // The first load has no key and starts at 0; each later key is the next offset.
            val offset = params.key ?: 0
            val (items, total) = withContext(Dispatchers.IO) { load(offset, params.loadSize) }
            val next = offset + items.size
            // With total 100 and the default first load of three pages (60), next is 60; then 20
            // more give 80, then 100, which is not below the total, so paging ends. An empty page
            // ends it too. Pages only go forward.
            LoadResult.Page(items, null, if (items.isEmpty() || (total != null && next >= total)) null else next)
        } catch (e: Exception) {
            // Any exception, including a missing body, becomes an error result instead of a page.
            LoadResult.Error(e)
        }
    }
}
