/*
 * Shows a two-column grid of gifts for the session's market and loads more pages as the user
 * scrolls. After creation it fetches a per-user value from the translate call, then the first page
 * of gifts, then the likes for exactly those gifts. Only after the likes arrive does showProducts
 * build or refresh the grid. The first data can arrive before or after the view exists, so both
 * onViewCreated and the likes callback call showProducts, and the first call made with both ready
 * builds the adapter. Later pages are requested from the scroll listener, using the current gift
 * count as the offset.
 */
package com.brivato.elfdroid.feature.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.LikeModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.gift.GiftModel;
import com.brivato.elfdroid.models.http.v1.paging.ShopBrivatoPaging;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;

public class ShopNewArrivalsFragment extends BaseFragment {

    /**
     * Every gift loaded so far, page after page in offset order, so its size is the offset of the
     * next page.
     */
    private List<GiftModel> gifts;
    /**
     * Likes gathered for the loaded gifts; it is cleared and refilled together with gifts on the
     * first page.
     */
    private List<LikeModel> likes;
    /**
     * Null until the translate call succeeds. It is then sent with every likes request and handed
     * to the adapter.
     */
    private String userTranslation;
    /**
     * True from the start of a gift request until its likes arrive or a request fails. While it is true, the scroll
     * listener does not start another page.
     */
    private boolean loadingGifts;
    /**
     * Set once the first likes response succeeds and never reset; it keeps showProducts from
     * building the grid early.
     */
    private boolean likesLoaded;
    /**
     * True when the latest page came back shorter than its limit; it stops the scroll listener
     * from asking for more.
     */
    private boolean lastPageReached;

    @BindView(R.id.recyclerViewProducts)
    RecyclerView recyclerViewProducts;

    public static ShopNewArrivalsFragment newInstance() {
        return new ShopNewArrivalsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_new_arrivals;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gifts = new ArrayList<>();
        likes = new ArrayList<>();
        // Requested here, before any view exists, which is why showProducts must tolerate both
        // orders of arrival.
        loadTranslations();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Does nothing unless the likes have already arrived; otherwise the likes callback draws
        // the grid later.
        showProducts();
    }

    private void loadTranslations() {
        ApiClient.getApi()
                 .translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()))
                 .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                     @Override
                     public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                         if (!response.isSuccessful()) {
                             Toast.makeText(ShopNewArrivalsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();

                             return;
                         }

                         // The map is keyed by the user id as a decimal string, e.g. id 42 is
                         // looked up as "42"; a missing key leaves the value null.
                         userTranslation = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                         // A null offset marks the first page, so the lists are replaced rather
                         // than appended to.
                         loadGifts(null);
                     }
                 });
    }

    private void loadGifts(final Integer offset) {
        // Set before the request goes out, so scroll events during the round trip cannot ask for
        // the same offset twice.
        loadingGifts = true;

        ApiClient.getApi()
                 .getGifts(SessionManager.getInstance().getMarket(), offset, null, null)
                 .enqueue(new ApiCallback<List<GiftModel>>(getContext()) {
                     @Override
                     public void onResponse(Call<List<GiftModel>> call, Response<List<GiftModel>> response) {
                         if (!response.isSuccessful()) {
                             ShopNewArrivalsFragment.this.hideKeyboard();
                             Toast.makeText(ShopNewArrivalsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                             loadingGifts = false;

                             return;
                         }

                         ShopBrivatoPaging paging = JsonHelper.converter.fromJson(response.headers().get("x-brivato-paging"), ShopBrivatoPaging.class);
                         // For example, limit 20 and count 12 means no more pages; count 20 allows
                         // another request, which may come back empty.
                         lastPageReached = paging.count < paging.limit;

                         List<GiftModel> loaded = response.body();
                         if (offset == null) {
                             gifts.clear();
                         }
                         // Gifts are appended before their likes are known, so a failed likes call
                         // has to take them back out.
                         gifts.addAll(loaded);

                         // loadingGifts stays true here and is cleared only by the likes callback,
                         // so one page is in flight at a time.
                         loadLikes(offset, loaded);
                     }
                 });
    }

    private void loadLikes(final Integer offset, final List<GiftModel> loaded) {
        List<String> giftIds = new ArrayList<>();
        for (GiftModel g : loaded) {
            giftIds.add(g.giftId);
        }

        ApiClient.getApi()
                 .getLikes(userTranslation, giftIds)
                 .enqueue(new ApiCallback<List<LikeModel>>(getContext()) {
                     @Override
                     public void onResponse(Call<List<LikeModel>> call, Response<List<LikeModel>> response) {
                         ShopNewArrivalsFragment.this.hideKeyboard();

                         if (!response.isSuccessful()) {
                             Toast.makeText(ShopNewArrivalsFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                             // Drop this page's gifts so the same offset is requested again.
                             gifts.subList(gifts.size() - loaded.size(), gifts.size()).clear();
                             // Cleared even if this was the short last page, so the dropped page
                             // can be fetched again at the same offset.
                             lastPageReached = false;
                             loadingGifts = false;

                             return;
                         }

                         // A first-page load replaces the old likes, matching the cleared gift
                         // list.
                         if (offset == null) {
                             likes.clear();
                         }
                         likes.addAll(response.body());
                         loadingGifts = false;
                         likesLoaded = true;
                         // The grid is refreshed only after gifts and likes for a page are both in
                         // place.
                         showProducts();
                     }
                 });
    }

    private void showProducts() {
        if (!likesLoaded) {
            return;
        }

        // The bound view is null before onViewCreated, so an early likes response just leaves the
        // drawing to onViewCreated.
        if (recyclerViewProducts == null) {
            return;
        }

        // The adapter is created once with the shared lists; every later call only reports that
        // those lists changed.
        if (recyclerViewProducts.getAdapter() == null) {
            recyclerViewProducts.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerViewProducts.setAdapter(new ProductGridAdapter(requireContext(),
                                                                   userTranslation,
                                                                   gifts,
                                                                   likes));
            recyclerViewProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx,
                                       int dy) {
                    // Blocks a new page while one is loading or after the last one.
                    if (loadingGifts || lastPageReached) {
                        return;
                    }

                    // Upward or sideways scrolls never load more.
                    if (dy <= 0) {
                        return;
                    }

                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int currentlyDisplaying = layoutManager.findLastCompletelyVisibleItemPosition();

                    // Loads when four or fewer items remain past the last fully visible one, e.g.
                    // 20 gifts with position 16 visible gives 20 <= 20 and fetches offset 20.
                    if (gifts.size() <= currentlyDisplaying + 4) {
                        loadGifts(gifts.size());
                    }
                }
            });
        } else {
            recyclerViewProducts.getAdapter().notifyDataSetChanged();
        }
    }
}
