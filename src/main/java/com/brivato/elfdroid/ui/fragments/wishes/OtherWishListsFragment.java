/*
 * Lists another person's wish lists with the add-list button hidden, and opens a tapped list in
 * OtherWishListFragment. When othersWishListId is positive, the first successful lists response
 * for this fragment opens the matching list. wishListOpened makes sure that happens at most once
 * per instance.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.WishListsResponse;
import com.brivato.elfdroid.ui.ToolbarConfig;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherWishListsFragment extends WishListsFragment {


    @BindView(R.id.fab_add_wish_list)
    View fab;
    private boolean isRoot;
    /**
     * Set after the automatic open so that later responses don't open the list again.
     */
    private boolean wishListOpened;
    /**
     * Zero or negative means no list is opened automatically.
     */
    private int othersWishListId;
    private boolean isCurrentUserFollowing;

    public static OtherWishListsFragment newInstance(boolean isRoot, long personId, boolean isCurrentUserFollowing, int othersWishListId) {
        Bundle args = new Bundle();
        args.putBoolean("isRoot", isRoot);
        args.putLong(PERSON_ID_KEY, personId);
        args.putBoolean("isCurrentUserFollowing", isCurrentUserFollowing);
        args.putInt("othersWishListId", othersWishListId);
        OtherWishListsFragment fragment = new OtherWishListsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View v, WishList wishList, int position) {
        // The adapter's full lists go along with the tapped list.
        OtherWishListFragment otherWishListFragment = OtherWishListFragment.newInstance(requireArguments().getLong(PERSON_ID_KEY), isCurrentUserFollowing, wishList, wishListAdapter.getWishLists());
        getCallbackAncestor().showFragment(otherWishListFragment, true);
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.wish_lists));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        isRoot = args.getBoolean("isRoot");
        isCurrentUserFollowing = args.getBoolean("isCurrentUserFollowing");
        this.othersWishListId = args.getInt("othersWishListId");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(WishListsResponse response) {
        super.onEvent(response);

        // Replies to other fragments' requests are ignored.
        if (!getRequestTag().equals(response.requester)) {
            return;
        }
        if (!response.Succeeded) {
            return;
        }
        if (wishListOpened || othersWishListId <= 0) {
            return;
        }

        List<WishList> lists = wishListAdapter.getWishLists();
        // Linear scan; the first list with a matching WishListId is opened, with a null view.
        for (int i = 0; i < lists.size(); i++) {
            WishList wishList = lists.get(i);
            if (wishList.WishListId == othersWishListId) {
                onItemClick(null, wishList, i);
                wishListOpened = true;
                return;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fab.setVisibility(View.GONE); // hides add wish list button.
    }
}
