/*
 * Shows a swipeable pager of wish details that opens at a chosen position, shows a short "n of
 * total" toast on each page change, and supports next and previous navigation from the pages.
 * newInstance packs the wish list as a JSON string, together with the total count and the selected
 * position, into the fragment arguments. onCreate reads the total, and onViewCreated rebuilds the
 * list from JSON, builds the adapter through createAdapter and attaches the listeners. The inner
 * adapter asks the API for more wishes of the same wishlist by offset, appends them to its items
 * and refreshes the pager, so the total can exceed the wishes passed in.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.base.PageNavigationListener;
import com.brivato.elfdroid.ui.fragments.base.PagedDetailAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import t1.PageNavigator;

import util.ApiCallback;
import util.DebugLog;
import utils.JsonHelper;

public class WishDetailsFragment extends BaseFragment {

    @BindView(R.id.pager)
    ViewPager viewPager;

    protected List<WishModel> wishes;
    protected int totalWishes;

    /**
     * The list travels as JSON text in the arguments. For example, newInstance(twenty wishes, 57,
     * 3) stores totalWishes 57 and selected_wish_position 3. A null list is logged as "zero".
     */
    public static WishDetailsFragment newInstance(List<WishModel> wishes, int totalCount, int selectedPosition){
        Bundle args = new Bundle();
        args.putInt("totalWishes", totalCount);
        args.putInt("selected_wish_position", selectedPosition);
        DebugLog.log("Trying to parcel wishes with " + (wishes == null ? "zero" : wishes.size()) + " size!");
        args.putString("wishes", JsonHelper.converter.toJson(wishes));
        WishDetailsFragment fragment = new WishDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the total here makes it available before onViewCreated, where both createAdapter
        // and the toast use it.
        totalWishes = requireArguments().getInt("totalWishes");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // The list is parsed again from the stored JSON every time the view is created, and it
        // must be assigned before createAdapter reads it.
        wishes = JsonHelper.converter.fromJson(args.getString("wishes"), JsonHelper.listType);
        int selectedPosition = args.getInt("selected_wish_position");

        final PagedDetailAdapter<WishModel> adapter = createAdapter();
        viewPager.setAdapter(adapter);
        // The initial position is set before the page change listener is added, so opening the
        // pager does not show the counter toast.
        viewPager.setCurrentItem(selectedPosition);
        adapter.setPageNavigationListener(new PageNavigator() {
            @Override
            public void next() {
                // Moving forward is ignored at the last loaded page. For example, current 4 with a
                // count of 5 gives 5, which is not below 5, so nothing happens.
                int nextPosition = viewPager.getCurrentItem() + 1;
                if (nextPosition < adapter.getCount()) {
                    viewPager.setCurrentItem(nextPosition);
                }
            }

            @Override
            public void previous() {
                // Moving back stops at the first page, and position 0 never goes to -1.
                int previousPosition = viewPager.getCurrentItem() - 1;
                if (previousPosition >= 0) {
                    viewPager.setCurrentItem(previousPosition);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // A single toast is reused so that fast swipes replace its text instead of queuing a
            // toast for every page.
            Toast toast;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (toast == null)
                    toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                // position is zero-based. Position 2 with a total of 57 shows "3 of 57".
                toast.setText(String.format("%d of %d", position + 1, totalWishes));
                toast.show();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    protected PagedDetailAdapter<WishModel> createAdapter() {
        // The wishlist id comes from the first wish, so the list must be non-empty, or get(0)
        // throws.
        return new WishPagerAdapter(getChildFragmentManager(), wishes.get(0).wishlistId, wishes, totalWishes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_details;
    }

    private class WishPagerAdapter extends PagedDetailAdapter<WishModel> {

        private String wishlistId;

        public WishPagerAdapter(FragmentManager fragmentManager, String wishlistId, List<WishModel> wishes, int totalWishes) {
            super(fragmentManager, wishes, totalWishes);
            this.wishlistId = wishlistId;
        }

        @Override
        protected PageNavigationListener<WishModel> createFragment(int position) {
            // position is not used, and every call returns a new WishDetailFragment.
            return new WishDetailFragment();
        }

        @Override
        protected void loadPage(Integer offset) {
            // Fetches the wishes of the wishlist starting at offset, with the other query
            // parameters left null.
            ApiClient.getApi()
                    .getWishes(wishlistId, null, offset, null)
                    .enqueue(new ApiCallback<List<WishModel>>(getContext()) {
                        @Override
                        public void onResponse(Call<List<WishModel>> call, Response<List<WishModel>> response) {
                            // loading is cleared before any early return, so a later load can
                            // still start after a closed view or an error response.
                            loading = false;
                            if (viewPager == null) {
                                //Likely this page was closed prematurely. Let's return silently.
                                return;
                            }

                            if (!response.isSuccessful()) {
                                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The new wishes are appended after the loaded ones. ViewPager
                            // exceptions from the refresh are reported to Crashlytics instead of
                            // crashing.
                            items.addAll(response.body());
                            try {
                                notifyDataSetChanged();
                            } catch (IllegalArgumentException | IllegalStateException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<WishModel>> call, Throwable t) {
                            super.onFailure(call, t);
                            // The base callback handles the failure first, and then loading is
                            // cleared so another page request can start.
                            loading = false;
                        }
                    });
        }
    }
}
