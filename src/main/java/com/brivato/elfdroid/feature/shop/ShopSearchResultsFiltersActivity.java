/*
 * Hosts the filters fragment and passes it the price and merchant filter strings from the launch
 * intent. startForResult builds that intent, adds each filter only when it is non-null, and starts
 * the activity on behalf of the given fragment. The result therefore goes back to that fragment
 * under its request code.
 */
package com.brivato.elfdroid.feature.shop;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.BaseActivity;

public class ShopSearchResultsFiltersActivity extends BaseActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop_search_results_filters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            // A missing extra reads as null, and newInstance then leaves that key out of the
            // arguments.
            ShopSearchResultsFiltersFragment newFragment = ShopSearchResultsFiltersFragment.newInstance(intent.getStringExtra("price"),
                                                                                                        intent.getStringExtra("merchants"));
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.frameLayoutContainer, newFragment, "ShopSearchResultsFiltersFragment")
                                       .commit();
        }
    }

    public static void startForResult(FragmentActivity activity, Fragment fragment, int requestCode, String priceFilter, String merchantsFilter) {
        Intent intent = new Intent(activity, ShopSearchResultsFiltersActivity.class);
        if (priceFilter != null) {
            intent.putExtra("price", priceFilter);
        }

        if (merchantsFilter != null) {
            intent.putExtra("merchants", merchantsFilter);
        }

        activity.startActivityFromFragment(fragment, intent, requestCode);
    }
}
