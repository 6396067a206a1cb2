/*
 * Pages through the wishes of another person's wish list, one page each, loading more wishes as
 * the pager asks for them. Each page gets the buyer key as its userId and, when a purchase of that
 * wish is already recorded, the purchase as JSON, which OtherWishPage hands on to its sub-slide.
 * create puts the wishes, their total and the start position in the arguments, while buyerKey and
 * purchases are set directly on the instance.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel;
import com.brivato.elfdroid.ui.fragments.base.BindableSlideFragment;
import com.brivato.elfdroid.ui.fragments.base.PageNavigationListener;
import com.brivato.elfdroid.ui.fragments.base.PagedDetailAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;
import utils.JsonHelper;

/**
 * Another person's wishes, one per page, where the signed-in user marks how many of each they
 * bought.
 */
public class WishPagerFragment extends WishDetailsFragment {
    private Map<String, WishPurchaseModel> purchases;
    private String buyerKey;

    public static WishPagerFragment create(List<WishModel> wishes, int totalCount, int selectedPosition, long personId,
                                           String buyerKey, Map<String, WishPurchaseModel> purchases) {
        Bundle args = new Bundle();
        args.putInt("totalWishes", totalCount);
        args.putInt("selected_wish_position", selectedPosition);
        // Wishes travel as JSON text in the arguments; buyerKey and purchases are held only in
        // fields.
        args.putString("wishes", JsonHelper.converter.toJson(wishes));
        args.putLong("personId", personId);
        WishPagerFragment fragment = new WishPagerFragment();
        fragment.setArguments(args);
        fragment.buyerKey = buyerKey;
        // A copy, so later changes to the caller's map don't reach the pages.
        fragment.purchases = new HashMap<>(purchases);
        return fragment;
    }

    @Override
    protected PagedDetailAdapter<WishModel> createAdapter() {
        // The first wish's wishlistId is used to load later pages, so the list passed to create
        // needs at least one wish.
        return new OtherWishPagerAdapter(getChildFragmentManager(), wishes.get(0).wishlistId, wishes, totalWishes);
    }

    /**
     * A page of another person's wish: its sub-slide shows and changes the user's purchases.
     */
    public static class OtherWishPage extends WishDetailFragment {
        @Override
        protected BindableSlideFragment<WishModel> createSubSlide(String requestTag) {
            OtherWishDetailsSubSlide fragment = new OtherWishDetailsSubSlide();
            // A copy of the page's arguments, so the sub-slide sees the same userId and
            // wishPurchase plus its request tag while the page's own bundle stays unchanged.
            Bundle args = new Bundle(requireArguments());
            args.putString("data_of_the_sub_slide", requestTag);
            fragment.setArguments(args);
            subSlide = fragment;
            return fragment;
        }
    }

    private class OtherWishPagerAdapter extends PagedDetailAdapter<WishModel> {
        private final String wishlistId;

        OtherWishPagerAdapter(FragmentManager fragmentManager, String wishlistId, List<WishModel> wishes, int total) {
            super(fragmentManager, wishes, total);
            this.wishlistId = wishlistId;
        }

        @Override
        protected PageNavigationListener<WishModel> createFragment(int position) {
            Bundle args = new Bundle();
            args.putString("userId", buyerKey);
            // Purchases are keyed by wishId; a wish with none gets no wishPurchase argument at
            // all.
            WishPurchaseModel purchase = purchases == null ? null : purchases.get(items.get(position).wishId);
            if (purchase != null) {
                args.putString("wishPurchase", JsonHelper.converter.toJson(purchase));
            }
            OtherWishPage page = new OtherWishPage();
            page.setArguments(args);
            return page;
        }

        @Override
        protected void loadPage(Integer offset) {
            ApiClient.getApi().getWishes(wishlistId, null, offset, null)
                    .enqueue(new ApiCallback<List<WishModel>>(getContext()) {
                        @Override
                        public void onResponse(Call<List<WishModel>> call, Response<List<WishModel>> response) {
                            // Cleared before the isAdded check, so a response that arrives after
                            // the fragment is detached still lets a later page load start.
                            loading = false;
                            if (!isAdded()) {
                                return;
                            }
                            if (!response.isSuccessful()) {
                                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // New wishes go after the ones already held, so page order follows
                            // offset order.
                            items.addAll(response.body());
                            notifyDataSetChanged();
                        }
                    });
        }
    }
}
