/*
 * Shows the signed-in user's liked gifts and products in a paged list, with search filtering and
 * an edit mode for unliking in bulk. A page load is a chain of async calls: map the numeric user
 * id to a person key, fetch a page of likes, then fetch gift details and product details by id
 * before adding the page to the adapter and showing the list. The loading flag, reachedEnd and
 * pagingToken tie the scroll listener to that chain. selectedIds is the same list the adapter
 * selects into and the delete listener reads, and it is read again when the deletions finish.
 */
package com.brivato.elfdroid.ui.fragments.likes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.addwish.AddLinkOrTextWishActivity;
import com.brivato.elfdroid.models.http.v1.LikeModel;
import com.brivato.elfdroid.models.http.v1.Product;
import com.brivato.elfdroid.models.http.v1.ProductModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.gift.GiftModel;
import com.brivato.elfdroid.models.http.v1.paging.TokenLimitCountTotalPaging;
import com.brivato.elfdroid.models.realm.AccountStatistics;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;
import com.brivato.elfdroid.ui.views.SearchView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import core.ExchangeEvents;
import e1.SessionManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.CollectionUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import util.ApiCallback;
import helpers.ErrorLogger;
import utils.JsonHelper;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class LikesFragment extends FragmentWithPersonHeader {

    /**
     * Bar holding the mark-all and remove-marked buttons; visible only while in edit mode.
     */
    @BindView(R.id.rl_bulk_edit_bar)
    protected View mBulkEditBar;

    @BindView(R.id.tv_mark_all)
    protected TextView mMarkAllButton;

    @BindView(R.id.rv_do_no_need_items)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.search_view)
    protected SearchView mSearchView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    /**
     * Ids of likes chosen for removal; the same list instance is given to the adapter, so
     * selections made there appear here. Created once, together with the adapter.
     */
    List<String> selectedIds;
    /**
     * Person key from translateObjectIds; null until that call succeeds, and every likes and
     * removal request passes it.
     */
    String personId;
    private LikedGiftsAdapter adapter;
    /**
     * True from the start of a page load until the last request of its chain ends or fails; the
     * scroll listener starts no load while it is set.
     */
    private boolean loading;
    /**
     * Set when the paging header returns no token, which stops further scroll-triggered loads.
     */
    private boolean reachedEnd;
    /**
     * Token for the next page; null on the first request.
     */
    private String pagingToken;

    /**
     * Stored when the menu is inflated so edit mode can be left from adapter and deletion
     * callbacks.
     */
    private Menu optionsMenu;
    private boolean inEditMode;

    /**
     * Asks the server to map the numeric user id to a person key, then starts the first likes
     * page. The response map is keyed by the id as a string, so user 42 looks up the entry "42".
     */
    private void loadPersonKey() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> r) {
                // unbind nulls the bound views, so a null viewSwitcher means the view is gone and
                // the result is dropped.
                if (viewSwitcher == null) {
                    return;
                }
                if (!r.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), r.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                personId = r.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                loadLikes();
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                super.onFailure(call, t);
            }
        });

    }

    /**
     * The label follows the tag set in onMarkAllClick: "unmark" means everything is selected, so
     * the button offers to unmark.
     */
    private void updateMarkAllLabel(TextView button) {
        String tag = (String) button.getTag();
        if (tag == "unmark") {
            button.setText("Unmark All");
        } else {
            button.setText("Mark All");
        }
    }

    /**
     * Confirmation is always asked first; the message wording depends on how many ids are
     * selected, and confirming hands the work to DeleteClickListener, which reads selectedIds
     * itself.
     */
    private void confirmRemoveLikes() {
        showDialog(R.string.confirm_deletion_dialog_title,
                selectedIds.size() > 1 ?
                        "Unlike gifts?" :
                        "Unlike gift?",
                new DeleteClickListener(this));

    }

    /**
     * Second step of a page load: puts gift details for the page's gift ids into the adapter, then
     * passes on to the product step. With no gift ids it goes straight to the product step.
     */
    private void loadGiftsThenShow(List<LikeModel> likedItems,
                                   List<String> giftIds,
                                   List<String> productIds) {
        if (CollectionUtils.isEmpty(giftIds)) {
            loadProductsThenShow(likedItems, productIds);
            return;
        }
        ApiClient.getApi().getGiftsByIds(giftIds).enqueue(new ApiCallback<List<GiftModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<GiftModel>> call, Response<List<GiftModel>> r) {
                if (viewSwitcher == null) {
                    return;
                }
                // An error ends the chain here, so loading is cleared to let a later scroll try
                // again.
                if (!r.isSuccessful()) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    adapter.setShowFooter(false);
                    Toast.makeText(getContext(), r.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (GiftModel gift : r.body()) {
                    adapter.putProduct(gift);
                }
                loadProductsThenShow(likedItems, productIds);
            }

            @Override
            public void onFailure(Call<List<GiftModel>> call, Throwable t) {
                if (progressBar == null) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                adapter.setShowFooter(false);
                loading = false;
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Fetches one page of gift and product likes after pagingToken, splits the entity ids by type
     * and hands them to the gift step; loading stays true across the whole chain.
     */
    private void loadLikes() {
        loading = true;
        ApiClient.getApi().getLikes(personId, "gift,product", null, this.pagingToken).enqueue(new ApiCallback<List<LikeModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<LikeModel>> call, Response<List<LikeModel>> r) {
                if (viewSwitcher == null) {
                    return;
                }
                if (!r.isSuccessful()) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    adapter.setShowFooter(false);
                    Toast.makeText(getContext(), r.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The paging header holds JSON; its token drives the next request and a null token
                // marks the last page.
                String token = r.headers().get("x-brivato-paging");
                TokenLimitCountTotalPaging paging = JsonHelper.converter.fromJson(token, TokenLimitCountTotalPaging.class);
                pagingToken = paging.token;
                reachedEnd = paging.token == null;
                List<LikeModel> likedItems = r.body();
                List<String> giftIds = new ArrayList<>();
                List<String> productIds = new ArrayList<>();
                // Splitting by type lets each kind be fetched in one batch call; likes of any
                // other type are logged and their ids are not fetched, though they still go to the
                // adapter with the page.
                for (LikeModel likeModel : likedItems) {
                    if ("gift".equalsIgnoreCase(likeModel.entityType)) {
                        giftIds.add(likeModel.entityId);
                    } else if ("product".equalsIgnoreCase(likeModel.entityType)) {
                        productIds.add(likeModel.entityId);
                    } else {
                        ErrorLogger.log(new RuntimeException("The user = " + personId + " has unknown like model entity type = " + likeModel.entityType + " entity id = " + likeModel.entityId));
                    }
                }
                loadGiftsThenShow(likedItems, giftIds, productIds);
            }

            @Override
            public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                adapter.setShowFooter(false);
                loading = false;
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Last step of a page load: puts product details into the adapter, then appends the whole page
     * and shows the list, which is child 1 of the switcher. Likes are added only after their
     * details are in the adapter.
     */
    private void loadProductsThenShow(final List<LikeModel> likedItems, List<String> productIds) {
        if (CollectionUtils.isEmpty(productIds)) {
            loading = false;
            adapter.setShowFooter(false);
            adapter.addItems(likedItems);
            ViewUtils.setDisplayedChild(viewSwitcher, 1);
            return;
        }
        ApiClient.getApi().getProductsByIds(productIds).enqueue(new ApiCallback<List<ProductModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<ProductModel>> call, Response<List<ProductModel>> r) {
                if (viewSwitcher == null) {
                    return;
                }
                // The chain ends here whatever the result, so loading and the footer are reset
                // before the status is checked.
                loading = false;
                adapter.setShowFooter(false);
                if (!r.isSuccessful()) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    adapter.setShowFooter(false);
                    Toast.makeText(getContext(), r.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ProductModel gift : r.body()) {
                    adapter.putProduct(gift);
                }
                adapter.addItems(likedItems);
                ViewUtils.setDisplayedChild(viewSwitcher, 1);
            }

            @Override
            public void onFailure(Call<List<ProductModel>> call, Throwable t) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                adapter.setShowFooter(false);
                loading = false;
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Lowers the cached likes count in the first stored AccountStatistics by the number removed,
     * for example 12 minus 3 leaves 9; as a Realm write it must run inside a transaction.
     */
    private static void decrementLikesCount(int removed, Realm realmObject) {
        AccountStatistics as = realmObject.where(AccountStatistics.class).findFirst();
        as.setLikesCount(as.getLikesCount() - removed);
    }

    // Called after each delete request; acts only once every request has completed.
    final void onRemoveFinished(int totalCount, int completedCount, Set<String> failedIds) {
        // With 3 selected, the calls with completed 1 and 2 return here and only the third goes
        // on.
        if (completedCount < totalCount) {
            return;
        }
        DialogHelper.hideProgress();
        // Failed ids are dropped from the selection, so only likes the server removed leave the
        // list and count toward the decrement.
        if (!CollectionUtils.isEmpty(failedIds)) {
            selectedIds.removeAll(failedIds);
            Toast.makeText(getContext(), "Some of likes were not removed!", Toast.LENGTH_SHORT).show();
        }
        adapter.removeItems(selectedIds);
        // Edit mode is left once the list is empty, since there is nothing left to select.
        if (adapter.getItems().size() == 0) {
            exitEditMode(optionsMenu.findItem(R.id.action_edit));
        }
        // Captured in a final local so the transaction lambda can use it.
        final int removed = selectedIds.size();

        // The default instance is opened just for this write and closed right after the
        // transaction.
        Realm r = Realm.getDefaultInstance();
        r.executeTransaction(transactionRealm -> decrementLikesCount(removed, transactionRealm));
        r.close();
    }

    /**
     * Leaves edit mode when it is active and an item is given; otherwise enters it only when the
     * list has items.
     */
    private void toggleEditMode(MenuItem item) {
        if (item != null && inEditMode) {
            exitEditMode(item);
        } else if (adapter.getItems().size() > 0) {
            enterEditMode(item);
        }
    }

    /**
     * Undoes enterEditMode step for step; the item must be non-null because its title is reset.
     */
    private void exitEditMode(MenuItem item) {
        mBulkEditBar.setVisibility(View.GONE);
        item.setTitle("EDIT");
        this.inEditMode = false;
        adapter.setSelectionMode(false);
    }

    /**
     * Posts a loading-state event tagged with this fragment's request tag over the EventBus and
     * resets the adapter filter.
     */
    private void onSearchStarted() {
        EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, true, getRequestTag()));
        this.adapter.clearFilter();

    }

    private void enterEditMode(MenuItem item) {
        mBulkEditBar.setVisibility(View.VISIBLE);
        item.setTitle("CANCEL");
        this.inEditMode = true;
        adapter.setSelectionMode(true);
    }

    /**
     * Posts the same event with the second flag false.
     */
    private void onSearchCancelled() {
        EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, false, getRequestTag()));
    }

    /**
     * The header shows the signed-in user, whose id is also what loadPersonKey maps.
     */
    @Override
    protected long getPersonId() {
        return SessionManager.getInstance().getUserId();
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.likes));
    }

    /**
     * Loading starts here, before the view exists; callbacks that arrive while the views are
     * unbound are dropped by their null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPersonKey();
    }

    /**
     * Keeps the menu so edit mode can be toggled from the adapter and deletion callbacks.
     */
    @Override
    public void onCreateOptionsMenu(Menu w, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit, w);
        this.optionsMenu = w;
    }

    /**
     * The button's tag is the mark state; the first click, before any tag is set, selects all.
     */
    @OnClick(R.id.tv_mark_all)
    public void onMarkAllClick() {
        if (mMarkAllButton.getTag() == "unmark") {
            adapter.clearSelection();
            mMarkAllButton.setTag("mark");
        } else {
            adapter.selectAll();
            mMarkAllButton.setTag("unmark");
        }
        updateMarkAllLabel(mMarkAllButton);
    }

    /**
     * Only the edit item is handled; others return false so the host can process them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            toggleEditMode(item);
            return true;
        }
        return false;
    }

    @OnClick(R.id.tv_remove_marked)
    void onRemoveMarkedClick() {
        // Does nothing when nothing is selected.
        if (!CollectionUtils.isEmpty(this.selectedIds)) {
            confirmRemoveLikes();
        }
    }

    /**
     * Sets up the list, infinite scroll and search. The adapter and selectedIds are created only
     * when no adapter exists yet, so loaded pages and the selection stay when the view is
     * recreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        loadPerson();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private void showFooter() {
                adapter.setShowFooter(true);
            }

            // Loads the next page when scrolling down near the end: with 20 items and item 17 the
            // last fully visible, 20 > 19 so it waits; at item 18, 20 is not > 20 and a load
            // starts.
            @Override
            public void onScrolled(RecyclerView r, int dx, int dy) {
                if (!loading && !reachedEnd) {
                    if (dy > 0) {
                        int lastVisible = ((LinearLayoutManager) r.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        if (adapter.getItems().size() > lastVisible + 2) {
                            return;
                        }
                        // The footer change is posted so it runs after this scroll callback
                        // returns.
                        mRecyclerView.post(this::showFooter);
                        loadLikes();
                    }
                }
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (adapter == null) {
            selectedIds = new ArrayList();
            adapter = new LikedGiftsAdapter(selectedIds);
            adapter.setListener(new LikedGiftsAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, LikeModel item) {
                }

                @Override
                public void onRemoveClick(int position) {
                    // A single remove reuses the bulk path: the selection is replaced by this one
                    // id before confirming.
                    selectedIds.clear();
                    selectedIds.add(adapter.getItems().get(position).entityId);
                    confirmRemoveLikes();
                }

                @Override
                public void onWishlistClick(int position) {
                    Product model = adapter.getProduct(position);
                    // Opens the add-wish screen with request code 6100; the id goes to the gift or
                    // the product argument according to its entity type, and the other gets null.
                    AddLinkOrTextWishActivity.startForResult(requireActivity(), 6100, model.title(), model.imageUrl(), "gift".equals(model.entityType()) ? model.id() : null, "product".equals(model.entityType()) ? model.id() : null, model.merchant(), null);
                }
            });

            adapter.addSelectionListener(new LikedGiftsAdapter.OnSelectionModeListener() {
                @Override
                public void onSelectionModeChanged(boolean selectionMode) {
                    // Keeps the menu and inEditMode in step when the adapter changes selection
                    // mode on its own.
                    if (inEditMode != selectionMode) {
                        toggleEditMode(optionsMenu.findItem(R.id.action_edit));
                    }
                }
            });
        }
        mRecyclerView.setAdapter(adapter);
        mSearchView.setOnSearchEventListener(new SearchView.OnSearchEventListener() {
            @Override
            public void onSearchCancelled() {
                LikesFragment.this.onSearchStarted();
            }

            @Override
            public void onSearchStarted() {
                LikesFragment.this.onSearchCancelled();
            }

            @Override
            public void onQueryChanged(String newQuery) {
                // Query changes filter the adapter directly, without a new request.
                LikesFragment.this.onSearchTextChanged(newQuery);
            }

            @Override
            public void onQuerySubmitted(String query) {
            }
        });
    }

    public void onSearchTextChanged(String newQuery) {
        this.adapter.filter(newQuery);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_likes;
    }

    @Override
    protected void showLoadingIndicator() {
        super.showLoadingIndicator();
    }
}
