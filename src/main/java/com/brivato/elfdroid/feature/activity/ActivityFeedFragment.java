package com.brivato.elfdroid.feature.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.ui.fragments.FragmentNavigator;

/**
 * The Activity tab: the feed of what the people I follow did.
 */
public class ActivityFeedFragment extends FragmentNavigator {

    public static ActivityFeedFragment newInstance() {
        return new ActivityFeedFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRootFragment(ActivityLandingFragment.newInstance(), null);
    }
}
