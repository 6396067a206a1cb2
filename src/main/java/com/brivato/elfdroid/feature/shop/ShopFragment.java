/*
 * Reads subPage, param, giftGuideId and an optional bundle from the arguments and turns them into
 * one ShopLandingFragment, shown as the navigator's root. subPage decides how param is used: as
 * the search query for 43, and as the third GiftGuideModel argument for 44. For any other value,
 * neither a query nor a gift guide is passed.
 */
package com.brivato.elfdroid.feature.shop;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.models.http.v1.GiftGuideModel;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;

/**
 * The Shop tab: sub page 43 searches for the query, 44 opens a gift guide, 45 the guide menu.
 */
public class ShopFragment extends FragmentNavigator {

    /**
     * giftGuideId is stored as an int and only turned into a String id in onViewCreated; bundle
     * may be null.
     */
    public static ShopFragment newInstance(int subPage, String param, int giftGuideId, Bundle bundle) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putInt("subPage", subPage);
        args.putString("param", param);
        args.putInt("giftGuideId", giftGuideId);
        args.putBundle("bundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        int subPage = args.getInt("subPage");
        String query = 43 == subPage ? args.getString("param") : null;
        GiftGuideModel giftGuide = 44 == subPage
                ? new GiftGuideModel(String.valueOf(args.getInt("giftGuideId")), null, args.getString("param")) : null;
        Bundle bundle = args.getBundle("bundle");
        // openGiftGuides is read from the bundle for every sub page, but the bundle itself is
        // forwarded only for 44.
        boolean openGiftGuides = bundle != null && bundle.getBoolean("openGiftGuides");
        showRootFragment(ShopLandingFragment.newInstance(query, giftGuide, 44 == subPage ? bundle : null,
                openGiftGuides), null);
    }
}
