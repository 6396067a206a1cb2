/*
 * Shows paged product search results for a query by chaining three server calls: the session
 * user's id is translated to a user name, a page of products is fetched with the current price and
 * merchant filters, and then the likes for that page's product ids are fetched before anything is
 * displayed. The products and likes lists are shared with the grid adapter. A first-page load
 * (null offset) clears them and later pages append to them. Each first-page request bumps
 * requestGeneration so that stale callbacks are dropped, and a null progressBar tells callbacks
 * that the views are unbound. The loading and endReached flags gate the scroll listener's
 * next-page requests, and a result from the filter screen restarts the search from the first page.
 */
package com.brivato.elfdroid.feature.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.LikeModel;
import com.brivato.elfdroid.models.http.v1.Product;
import com.brivato.elfdroid.models.http.v1.ProductModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.paging.ShopSearchResultsBrivatoPaging;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ShopSearchResultsFragment extends BaseFragment {
    /**
     * Request code passed to the filters activity; onActivityResult matches it to tell the filter
     * result apart from other results, which go to the superclass.
     */
    private static final int REQUEST_CODE_FILTER = 8200;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerViewProducts)
    RecyclerView recyclerViewProducts;
    @BindView(R.id.textViewNoResults)
    TextView textViewNoResults;
    @BindView(R.id.textViewResults)
    TextView textViewResults;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    /**
     * Search text read back from the "q" argument in onCreate.
     */
    private String query;
    /**
     * Filter strings returned by the filters activity; they are null until one comes back, and are
     * passed both to searchProducts and back to the filters screen.
     */
    private String priceFilter;
    private String merchantsFilter;
    /**
     * True from the start of loadProducts until that page's likes arrive or a request fails, so
     * the scroll listener cannot start a second page load meanwhile.
     */
    private boolean loading;
    /**
     * Set when the paging header reports fewer items than its limit, after which no further pages
     * are requested.
     */
    private boolean endReached;
    /**
     * Total result count from the paging header, used for the results heading.
     */
    private Integer total;
    /**
     * Shared by reference with ProductGridAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<ProductModel> products;
    /**
     * Shared with the adapter in the same way as products, and kept in step with it page by page.
     */
    private List<LikeModel> likes;
    /**
     * Name resolved from the session user's id; the likes call and the adapter both need it.
     */
    private String userName;
    /**
     * Stays false until the first page and its likes have both arrived, so showResults does
     * nothing before then.
     */
    private boolean resultsReady;
    /**
     * Advanced on every first-page request so responses belonging to an earlier query are ignored.
     */
    private int requestGeneration;

    /**
     * Fetches likes for one page's product ids and then renders; the offset is used only to decide
     * whether the likes list starts over (null) or grows.
     */
    private void loadLikes(Integer offset, List<ProductModel> models) {
        // Captures the generation of the products request that led here, so likes belonging to a
        // superseded query are discarded too.
        final int generation = requestGeneration;
        List<String> productIds = new ArrayList<>();
        for (Product product : models) {
            productIds.add(product.id());
        }
        ApiClient.getApi().getLikes(userName, productIds)
                .enqueue(new ApiCallback<List<LikeModel>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<LikeModel>> call,
                                           Response<List<LikeModel>> response) {
                        // progressBar is nulled when the view is unbound, so a response arriving
                        // after that is dropped, as is one belonging to an earlier query.
                        if (progressBar == null || generation != requestGeneration) {
                            return;
                        }
                        // On failure the loading flag is cleared so scrolling can request again,
                        // the spinner is hidden and the server message is shown as a toast.
                        if (!response.isSuccessful()) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ShopSearchResultsFragment.this.getContext(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A null offset means a first page, so likes from an earlier query or
                        // filter set are dropped before adding.
                        if (offset == null) {
                            likes.clear();
                        }
                        likes.addAll(response.body());
                        loading = false;
                        // Results become displayable only here, once both products and likes are
                        // in.
                        resultsReady = true;
                        showResults();
                    }
                });
    }

    /**
     * Requests one page of search results. A null offset means the first page, and any other value
     * is the number of products already loaded. clearPrevious switches the ViewSwitcher back to
     * its first child, away from the results child that showResults displays.
     */
    private void loadProducts(@Nullable Integer offset, boolean clearPrevious) {
        loading = true;
        // Only a first-page request starts a new generation, and a next-page request keeps the
        // current one. For example, a filter change turns generation 3 into 4, and a page-2
        // response tagged 3 is then ignored.
        final int generation = offset == null ? ++requestGeneration : requestGeneration;
        if (clearPrevious) {
            ViewUtils.setDisplayedChild(viewSwitcher, 0);
        }
        ApiClient.getApi().searchProducts(query, SessionManager.getInstance().getUserIdString(),
                offset, null, priceFilter, merchantsFilter, null)
                .enqueue(new ApiCallback<List<ProductModel>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<ProductModel>> call,
                                           Response<List<ProductModel>> response) {
                        // Drops the response once the views are unbound or a newer first-page
                        // request has been made.
                        if (progressBar == null || generation != requestGeneration) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ShopSearchResultsFragment.this.getContext(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The paging data arrives as JSON in a response header, not in the body.
                        String pagingString = response.headers().get("x-brivato-paging");
                        ShopSearchResultsBrivatoPaging paging =
                                JsonHelper.converter.fromJson(pagingString, ShopSearchResultsBrivatoPaging.class);
                        total = paging.total;
                        // A short page marks the end: count 20 with limit 20 allows another
                        // request, but count 12 with limit 20 does not.
                        endReached = paging.count < paging.limit;
                        List<ProductModel> previewProduct = response.body();
                        // A first page replaces the list contents; later pages append.
                        if (offset == null) {
                            products.clear();
                        }
                        products.addAll(previewProduct);
                        // Rendering waits for this page's likes, and the same offset is passed on
                        // so loadLikes clears or appends in step with products.
                        loadLikes(offset, previewProduct);
                    }
                });
    }

    /**
     * Resolves the session user's id to a user name via translateObjectIds, then starts the first
     * product page without touching the ViewSwitcher; onCreate calls this to begin the whole
     * chain.
     */
    private void loadUserName() {
        ApiClient.getApi().translateObjectIds(
                new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        if (progressBar == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ShopSearchResultsFragment.this.getContext(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, String> map = response.body();
                        // The response map is keyed by the id as a string, so the numeric id is
                        // converted before the name is looked up.
                        userName = map.get(String.valueOf(SessionManager.getInstance().getUserId()));
                        loadProducts(null, false);
                    }
                });
    }

    /**
     * Stores the query under "q", the key onCreate reads.
     */
    public static ShopSearchResultsFragment newInstance(String searchQuery) {
        ShopSearchResultsFragment fragment = new ShopSearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("q", searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Renders only when results are ready and the views are bound. It is called from the likes
     * callback and from onViewCreated.
     */
    private void showResults() {
        if (!resultsReady) {
            return;
        }
        if (recyclerViewProducts == null) {
            return;
        }
        // Picks the plural form from total and formats the number with locale grouping, so 1234
        // shows as "1,234" in an English locale.
        textViewResults.setText(getResources().getQuantityString(R.plurals.search_results, total,
                NumberFormat.getIntegerInstance().format(total)));
        if (products.isEmpty()) {
            textViewNoResults.setText(getString(R.string.search_results_empty, query));
            textViewNoResults.setVisibility(View.VISIBLE);
            recyclerViewProducts.setVisibility(View.GONE);
        } else {
            textViewNoResults.setVisibility(View.GONE);
            // The layout manager, adapter and scroll listener are set up once; later calls only
            // refresh the adapter, which holds the same lists.
            if (recyclerViewProducts.getAdapter() == null) {
                recyclerViewProducts.setHasFixedSize(true);
                recyclerViewProducts.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerViewProducts.setAdapter(
                        new ProductGridAdapter(requireContext(), userName, products, likes));
                recyclerViewProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Load the next page when scrolling down near the end of the list
                        if (!loading && !endReached && dy > 0) {
                            GridLayoutManager gridLayoutManager =
                                    (GridLayoutManager) recyclerView.getLayoutManager();
                            int lastVisibleIndex = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                            // Loads when the last fully visible item is within four of the end:
                            // with 20 products and item 16 fully visible, 20 <= 20 starts a load
                            // at offset 20.
                            if (products.size() <= lastVisibleIndex + 4) {
                                loadProducts(products.size(), false);
                            }
                        }
                    }
                });
            } else {
                recyclerViewProducts.getAdapter().notifyDataSetChanged();
            }
            recyclerViewProducts.setVisibility(View.VISIBLE);
        }
        // Switches to the results child whether the grid or the empty message is showing.
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled filter screen leaves the current filters and results as they were.
        if (REQUEST_CODE_FILTER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                priceFilter = data.getStringExtra("price");
                merchantsFilter = data.getStringExtra("merchants");
                // New filters restart the search from the first page and switch away from the old
                // results.
                loadProducts(null, true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.textViewProductsFilters)
    void onClickProductsFilter() {
        // Passes the current filters so the filter screen can start from them.
        ShopSearchResultsFiltersActivity.startForResult(requireActivity(), this, REQUEST_CODE_FILTER
                , priceFilter, merchantsFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getArguments().getString("q");
        // The shared lists are created here, before the first request is started.
        products = new ArrayList<>();
        likes = new ArrayList<>();
        loadUserName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_search_results;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Redraws from the retained lists if results are already ready when the view is created;
        // otherwise showResults returns early.
        showResults();
    }
}
