package util;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab listener that only needs to override the callbacks it uses.
 */
public abstract class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
