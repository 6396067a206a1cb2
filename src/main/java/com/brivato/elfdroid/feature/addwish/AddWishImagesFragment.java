/*
 * Shows a wish's candidate images in a swipeable pager, one child fragment per URL, with optional
 * previous/next arrows and a domain label. newInstance packs the URLs, domain and arrow flag into
 * arguments. onCreate reads them back, and onViewCreated uses that state to configure the arrows,
 * the pager adapter and the label. When no URLs are given, the pager still holds a single page
 * built from a null URL, and both arrows are hidden. getCurrentImageUrl reports the URL of the
 * page currently shown.
 */
package com.brivato.elfdroid.feature.addwish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

/**
 * Fragment for the Add Wish screen that displays the images.
 */
public class AddWishImagesFragment extends BaseFragment {

    @BindView(R.id.imageViewPrevious)
    ImageView imageViewPrevious;

    @BindView(R.id.viewPagerImages)
    ViewPager viewPagerImages;

    @BindView(R.id.imageViewNext)
    ImageView imageViewNext;

    @BindView(R.id.textViewDomain)
    TextView textViewDomain;

    private String[] imageUrls;
    private String domain;
    private boolean showPreviousAndNext;

    public static AddWishImagesFragment newInstance(String[] imageUrls, String domain, boolean showPreviousAndNext) {
        AddWishImagesFragment fragment = new AddWishImagesFragment();
        Bundle args = new Bundle();
        // A null URL array or an empty domain is left out of the bundle, so onCreate reads it back
        // as null.
        if (imageUrls != null) {
            args.putStringArray("urls", imageUrls);
        }
        if (!TextUtils.isEmpty(domain)) {
            args.putString("domain", domain);
        }
        args.putBoolean("showPreviousAndNext", showPreviousAndNext);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when no URLs were given; otherwise it indexes by the pager's current page,
     * which stays inside the array because the adapter count equals its length.
     */
    String getCurrentImageUrl() {
        return imageUrls == null ? null
                : imageUrls[viewPagerImages.getCurrentItem()];
    }

    @OnClick(R.id.imageViewNext)
    void onClickNext() {
        // Past the last page the page listener has already disabled this arrow, so this click is
        // normally only reachable from a middle or first page.
        viewPagerImages.setCurrentItem(viewPagerImages.getCurrentItem() + 1);
    }

    @OnClick(R.id.imageViewPrevious)
    void onClickPrevious() {
        viewPagerImages.setCurrentItem(viewPagerImages.getCurrentItem() - 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used without a null check, so the fragment must be created through
        // newInstance.
        Bundle args = getArguments();
        imageUrls = args.getStringArray("urls");
        domain = args.getString("domain");
        showPreviousAndNext = args.getBoolean("showPreviousAndNext");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_wish_images;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Previous starts disabled because the pager opens on page 0.
        if (imageUrls == null || !showPreviousAndNext) {
            imageViewPrevious.setVisibility(View.GONE);
        } else {
            imageViewPrevious.setEnabled(false);
        }
        if (imageUrls != null) {
            // Keeps the arrows in step with swipes and clicks; with 3 URLs, page 0 disables
            // previous, page 2 disables next, and page 1 enables both.
            viewPagerImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        imageViewPrevious.setEnabled(false);
                        imageViewNext.setEnabled(true);
                    } else if (position == imageUrls.length - 1) {
                        imageViewPrevious.setEnabled(true);
                        imageViewNext.setEnabled(false);
                    } else {
                        imageViewPrevious.setEnabled(true);
                        imageViewNext.setEnabled(true);
                    }
                }
            });
        }
        viewPagerImages.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AddWishImageFragment.newInstance(imageUrls == null ? null
                        : imageUrls[position]);
            }

            @Override
            public int getCount() {
                // Reports one page when there are no URLs, so the pager shows a single fragment
                // built from a null URL instead of nothing.
                return imageUrls == null ? 1 : imageUrls.length;
            }
        });
        if (imageUrls == null || !showPreviousAndNext) {
            imageViewNext.setVisibility(View.GONE);
        } else {
            // With a single URL, next starts disabled because there is no further page.
            imageViewNext.setEnabled(imageUrls.length > 1);
        }
        // The label is made visible only when a domain was passed; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(domain)) {
            textViewDomain.setText(domain);
            textViewDomain.setVisibility(View.VISIBLE);
        }
    }
}
