/*
 * Hosts the Exchanges tab. Its root is always ExchangesLandingFragment, given the exchange
 * details, exchange id and extra bundle from the arguments. The subPage argument may place one
 * more screen on top of it.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivato.elfdroid.feature.exchange.CreateExchangeCongratulationsFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeWhatAreYouWishingForFragment;
import com.brivato.elfdroid.models.http.ExchangeDetails;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;

/**
 * The Exchanges tab: my exchanges, opening the one a link names; sub page 12 asks what the user
 * wishes for and 13 congratulates on a new exchange.
 */
public class ExchangeFragment extends FragmentNavigator {

    /**
     * Any of exchangeDetails, exchangeId and bundle may be null. They travel in the arguments, so
     * they survive recreation of the fragment.
     */
    public static ExchangeFragment newInstance(int subPage, ExchangeDetails exchangeDetails, String exchangeId, Bundle bundle) {
        ExchangeFragment fragment = new ExchangeFragment();
        Bundle args = new Bundle();
        args.putInt("subPage", subPage);
        args.putParcelable(ExchangeDetails.BUNDLE_KEY, exchangeDetails);
        args.putString("exchangeId", exchangeId);
        args.putBundle("bundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        ExchangeDetails exchangeDetails = args.getParcelable(ExchangeDetails.BUNDLE_KEY);
        Fragment opened = null;
        // Sub page 13 opens the congratulations screen with the same details, and 12 opens the
        // wishing-for screen. Any other value, including 0 when subPage is missing, opens nothing
        // on top.
        if (13 == args.getInt("subPage")) {
            opened = CreateExchangeCongratulationsFragment.newInstance(exchangeDetails);
        } else if (12 == args.getInt("subPage")) {
            opened = CreateExchangeWhatAreYouWishingForFragment.newInstance();
        }
        showRootFragment(ExchangesLandingFragment.newInstance(exchangeDetails, args.getString("exchangeId"),
                args.getBundle("bundle")), opened);
    }
}
