/*
 * Shows another person's wish list one page at a time, together with the purchase records for each
 * page's wishes. loadWishes first makes sure ownerGuid is known: it calls the translate endpoint
 * with the session user's id and then calls itself again. It then fetches a page of wishes for
 * wishList.objectGuid and reads the paging header. loadPurchases then fetches purchases for that
 * page's wish ids and merges them into the adapter's purchase map before the page is shown. The
 * purchase map is shared state: purchase events also update it, and onItemClick hands it to the
 * wish pager.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.PurchasesWishListAdapter;
import com.brivato.elfdroid.adapters.WishListItemsAdapter;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel;
import com.brivato.elfdroid.models.http.v1.paging.LimitCountTotalPaging;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import util.DebugLog;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class OtherWishListFragment extends WishListFragment {

    /**
     * Set to zero width in onViewCreated when the current user follows this person.
     */
    @BindView(R.id.buttonShare)
    Button buttonShare;

    /**
     * Stays null until a translate call succeeds, and loadWishes treats null as the cue to
     * translate first. The value is sent to getWishPurchases and passed to WishPagerFragment.
     */
    private String ownerGuid;

    // Resolves the current user's object id before the wishes are loaded.
    private void loadOwnerGuid(final Integer page) {
        // The reply is a map, and it is read with the string form of the same session id. For
        // example, user id 42 is looked up under the key "42".
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        // A null progressBar is taken to mean the view is gone, so a late reply is
                        // dropped.
                        if (progressBar == null) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            ownerGuid = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                            // Runs loadWishes again with the same page; with ownerGuid now set, it
                            // skips this step.
                            loadWishes(page);
                        } else {
                            // On failure no wish request is made, so the list stays on the
                            // progress state and only the message shows.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * wishes is the page just fetched and wishIds are its ids; the caller only comes here when
     * wishIds is not empty.
     */
    private void loadPurchases(final List<WishModel> wishes, Set<String> wishIds) {

        ApiClient.getApi().getWishPurchases(ownerGuid, wishIds).enqueue(new ApiCallback<List<WishPurchaseModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<WishPurchaseModel>> call, Response<List<WishPurchaseModel>> response) {
                if (progressBar == null) {
                    return;
                }

                // Progress, refresh spinner and footer are stopped before the result is checked,
                // so they end on failure as well.
                progressBar.setVisibility(View.GONE);
                stopLoading();
                if (!response.isSuccessful()) {
                    // A 404 is silent only when the list belongs to the session user (user id
                    // equals wishList.PersonId). For example, a 404 on someone else's list or a
                    // 500 on any list shows the message.
                    if (404 != response.code() || (SessionManager.getInstance().getUserId() != wishList.PersonId)) {
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                List<WishPurchaseModel> purchases = response.body();
                if (!CollectionUtils.isEmpty(purchases)) {
                    // Entries are keyed by wishId, so a later purchase for the same wish replaces
                    // the earlier one.
                    for (WishPurchaseModel purchase : purchases) {
                        ((PurchasesWishListAdapter) wishListAdapter).getPurchases().put(purchase.wishId, purchase);
                    }
                }

                isLoading = false;

                // A page is kept only if its first wish belongs to the list now shown, compared
                // without case to wishList.objectGuid. A reply for another list, or an empty page,
                // adds nothing.
                if (wishes.size() > 0 && wishes.get(0).wishlistId.equalsIgnoreCase(wishList.objectGuid)) {
                    // The first page replaces the adapter contents and later pages are appended.
                    if (wishListAdapter.getWishes().isEmpty()) {
                        wishListAdapter.setWishes(wishes);
                    } else {
                        wishListAdapter.addWishes(wishes);
                    }
                    updateRemoveItemVisibility(optionsMenu);
                }
                // Child 1 of the switcher is shown whether or not the page was kept.
                ViewUtils.setDisplayedChild(viewSwitcher, 1);
            }
        });
    }

    /**
     * Ends the pull-to-refresh spinner and removes the paging footer; the null checks let it run
     * after the views are gone.
     */
    private void stopLoading() {
        if (refresh != null) {
            refresh.setRefreshing(false);
        }
        if (recycler != null && wishListAdapter != null) {
            wishListAdapter.removeFooter();
        }
    }

    public static OtherWishListFragment newInstance(long personId, boolean isCurrentUserFollowing, WishList wishList, ArrayList<WishList> wishLists) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_WISH_LIST", wishList);
        // "pid" is always false for this fragment.
        args.putBoolean("pid", false);
        args.putLong("ARG_LONG_PERSON_ID", personId);
        args.putBoolean("isCurrentUserFollowing", isCurrentUserFollowing);
        // A null wishLists is logged as "zero" and is still stored in the bundle.
        DebugLog.log("Trying to parcel PARCELABLE_ARRAY_WISH_LISTS with " + (wishLists == null ? "zero" : wishLists.size()) + " size!");
        args.putParcelableArrayList("PARCELABLE_ARRAY_WISH_LISTS", wishLists);
        OtherWishListFragment fragment = new OtherWishListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected long getPersonId() {
        // Bundle.getLong gives 0 if the argument is missing.
        return getArguments().getLong("ARG_LONG_PERSON_ID");
    }

    @Override
    protected WishListItemsAdapter createAdapter(boolean hideReceived) {
        // Editing follows wishList.canCurrentUserEdit, and received items are shown when
        // hideReceived is false. Other methods cast the adapter to this type to reach its purchase
        // map.
        return new PurchasesWishListAdapter(getActivity(), getChildFragmentManager(), wishList.canCurrentUserEdit, !hideReceived, this);
    }

    @Override
    protected void loadWishes(final Integer page) {

        if (ownerGuid == null) {
            loadOwnerGuid(page);
            return;
        }

        // A null page means a first load or refresh; the other two filters are left null.
        ApiClient.getApi().getWishes(wishList.objectGuid, null, page, null).enqueue(new ApiCallback<List<WishModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<WishModel>> call, Response<List<WishModel>> response) {

                // A null viewSwitcher means the view was destroyed, so the reply is ignored.
                if (viewSwitcher == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    String pagingHeader = response.headers().get("x-brivato-paging");
                    LimitCountTotalPaging paging = JsonHelper.converter.fromJson(pagingHeader, LimitCountTotalPaging.class);
                    // For example, limit 20 and count 7 marks the list as fully loaded, while
                    // count 20 leaves it open for another page.
                    allWishesLoaded = paging.count < paging.limit;
                    totalWishCount = paging.total;

                    // Ids go into a set, so repeated ids collapse into one purchase query.
                    Set<String> wishIds = new HashSet<>();
                    List<WishModel> wishes = response.body();
                    for (WishModel wish : wishes) {
                        wishIds.add(wish.wishId);
                    }

                    // Clearing before the empty check lets an empty refresh show the empty view.
                    if (page == null) {
                        wishListAdapter.clearWishes();
                    }
                    if (wishes.isEmpty() && wishListAdapter.getWishes().isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                    // With no ids no purchase call is made, so loading is finished here instead of
                    // in loadPurchases.
                    if (wishIds.isEmpty()) {
                        ViewUtils.setDisplayedChild(viewSwitcher, 1);
                        stopLoading();
                        isLoading = false;
                    } else {
                        loadPurchases(wishes, wishIds);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    stopLoading();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void onItemClick(WishModel item, int position) {
        // The pager gets every wish loaded so far, the server total, the tapped position and the
        // shared purchase map.
        WishPagerFragment fragment = WishPagerFragment.create(
                wishListAdapter.getWishes(),
                totalWishCount,
                position,
                getPersonId(),
                ownerGuid,
                ((PurchasesWishListAdapter) wishListAdapter).getPurchases());
        getParentCallback().showFragment(fragment, true);
    }

    @Override
    public void onEvent(ExchangeEvents.WishPurchaseEvent event) {
        super.onEvent(event);

        // A null purchase leaves the map unchanged; otherwise the entry for that wish is replaced.
        if (event.purchase != null) {
            Map<String, WishPurchaseModel> purchases = ((PurchasesWishListAdapter) wishListAdapter).getPurchases();
            purchases.put(event.purchase.wishId, event.purchase);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the user follows this person, the share button gets width 0, which in a
        // ConstraintLayout means it sizes to its constraints. Otherwise the whole button row is
        // hidden.
        if (requireArguments().getBoolean("isCurrentUserFollowing")) {
            ((ConstraintLayout.LayoutParams) buttonShare.getLayoutParams()).width = 0;
        } else {
            constraintLayoutButtons.setVisibility(View.GONE);
        }
    }
}
