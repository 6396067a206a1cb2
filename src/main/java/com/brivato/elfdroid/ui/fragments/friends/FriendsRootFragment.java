/*
 * Opens the Friends tab on the signed-in user's landing list and, when given a sub page and a user
 * id, puts a second fragment on top of it.
 */
package com.brivato.elfdroid.ui.fragments.friends;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivato.elfdroid.feature.profile.FriendProfileProxyFragment;
import com.brivato.elfdroid.feature.wishlists.OtherWishlistProxyFragment;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;

import e1.SessionManager;

/**
 * The Friends tab: the people I follow; a link to a person (sub pages 30, 33 to 35) or to their
 * wish lists (31, 32) opens that over it.
 */
public class FriendsRootFragment extends FragmentNavigator {

    public static FriendsRootFragment newInstance(int subPage, Bundle bundle) {
        FriendsRootFragment fragment = new FriendsRootFragment();
        Bundle args = new Bundle();
        args.putInt("subPage", subPage);
        args.putBundle("bundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int subPage = requireArguments().getInt("subPage");
        Bundle bundle = requireArguments().getBundle("bundle");
        String userId = bundle == null ? null : bundle.getString("userId");
        Fragment opened = null;
        // Both conditions matter: without a userId no sub page opens at all. Sub page 31 or 32
        // opens that user's wish lists with the wishlistId from the same bundle, which may be
        // null.
        if (userId != null && (31 == subPage || 32 == subPage)) {
            opened = OtherWishlistProxyFragment.newInstance(userId, bundle.getString("wishlistId"));
        } else if (userId != null && (30 == subPage || 33 == subPage || 34 == subPage || 35 == subPage)) {
            opened = FriendProfileProxyFragment.newInstance(subPage, userId);
        }
        // Any other sub page leaves opened null, so only the landing page shows; sub page 30 with
        // a userId, for example, opens that person's profile over it.
        showRootFragment(FriendsLandingFragment.newInstance(SessionManager.getInstance().getUserId()), opened);
    }
}
