/*
 * Opens the Me tab on its landing page and hands that page the sub page, person, wish list and
 * conversation it was created with.
 */
package com.brivato.elfdroid.ui.fragments.me;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.ui.fragments.FragmentNavigator;

/**
 * The Me tab: the own profile hub, which opens the sub page it is given itself.
 */
public class MeFragment extends FragmentNavigator {

    public static MeFragment newInstance(int subPage, int personId, int othersWishListId, String conversationId) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putInt("subPage", subPage);
        args.putInt("personId", personId);
        args.putInt("othersWishListId", othersWishListId);
        args.putString("conversationId", conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments an empty Bundle is used, so the ints read as 0 and conversationId as
        // null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Nothing is opened over the root here; the landing page gets the values and acts on them
        // itself.
        showRootFragment(MeLandingFragment.newInstance(true, args.getInt("subPage"), args.getInt("personId"),
                args.getInt("othersWishListId"), args.getString("conversationId")), null);
    }
}
