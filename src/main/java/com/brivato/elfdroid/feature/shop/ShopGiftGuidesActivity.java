/*
 * Hosts gift guide list fragments in one container. onCreate shows the root list once, and
 * showFragment swaps in a list for given hierarchies. Nested lists get a transition and a back
 * stack entry, so back returns to the previous level; the root gets neither. Fragments open this
 * activity through start.
 */
package com.brivato.elfdroid.feature.shop;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GiftGuideHierarchyModel;
import com.brivato.elfdroid.ui.BaseActivity;

import java.util.List;

import com.brivato.util.ViewUtils;

public class ShopGiftGuidesActivity extends BaseActivity {

    static final int REQUEST_CODE_GIFT_GUIDES = 8100;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop_gift_guides;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation, since the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            showFragment(null, null);
        }
    }

    /**
     * suffix only forms the tag, e.g. "ShopGiftGuidesFragment_null" for the root.
     */
    public void showFragment(String suffix, List<GiftGuideHierarchyModel> hierarchies) {
        Fragment fragment = ShopGiftGuidesFragment.newInstance(hierarchies);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (hierarchies != null) {
            ViewUtils.applyTransition(fragmentTransaction);
        }
        fragmentTransaction.replace(R.id.frameLayoutContainer, fragment, "ShopGiftGuidesFragment_" + suffix);
        if (hierarchies != null) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Started from a fragment so the result returns to that fragment with REQUEST_CODE_GIFT_GUIDES.
     */
    public static void start(FragmentActivity activity, Fragment fragment) {
        Intent starter = new Intent(activity, ShopGiftGuidesActivity.class);
        activity.startActivityFromFragment(fragment, starter, REQUEST_CODE_GIFT_GUIDES);
    }
}
