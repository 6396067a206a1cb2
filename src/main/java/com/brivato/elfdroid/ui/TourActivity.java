/*
 * Shows a four-page onboarding ViewPager with dot indicators and a skip link. The pages are built
 * once in onCreate. The skip link and the last page's listener callbacks each open MainActivity on
 * a chosen tab and close the tour. Indicator views are found by tag in the layout, and each page
 * change keeps the selected dot and the skip link's visibility in step with the current page.
 */
package com.brivato.elfdroid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.CreateExchangeActivity;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.ArrayList;

public class TourActivity extends BaseActivity implements DoFirstTourFragment.TourListener {
	@BindView(R.id.tour_view_pager) ViewPager viewPager;
	@BindView(R.id.tour_skip_link) View skipLink;

	/**
	 * Holds the indicator dots in layout order, and pager position i selects index i. The layout
	 * therefore needs at least four children tagged "indicator".
	 */
	private final ArrayList<View> indicators = new ArrayList<>(4);

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_tour;
	}

	/**
	 * Puts the tab number in "initial_tab" and finishes, so Back does not return to the tour.
	 */
	private void openMainTab(int initialTab) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("initial_tab", initialTab);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.tour_skip_link)
	public void onClick(View v) {
		openMainTab(4);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: the adapter maps positions 0 to 3 onto this list, and position 3,
		// DoFirstTourFragment, is the page that hides the skip link.
		final ArrayList<Fragment> fragments = new ArrayList<>(4);
		fragments.add(new GiftExchangeTourFragment());
		fragments.add(new WishListTourFragment());
		fragments.add(new ShopTourFragment());

		DoFirstTourFragment fragment = new DoFirstTourFragment();
		// The activity acts as the listener that turns the last page's buttons into navigation.
		fragment.setListener(this);
		fragments.add(fragment);

		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(final int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				// Fixed at 4 to match the four fragments added above.
				return 4;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(final int i, final float v, final int i1) {
			}

			@Override
			public void onPageSelected(final int position) {
				indicators.get(position).setSelected(true);
				for (int i = 0; i < indicators.size(); ++i) {
					indicators.get(i).setSelected(i == position);
				}
				// Hidden only on the last page, index 3, whose own buttons take over. INVISIBLE
				// keeps the link's space, so the layout does not shift.
				skipLink.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
			}

			@Override
			public void onPageScrollStateChanged(final int i) {
			}
		});

		ViewGroup indicatorContainer = findViewById(R.id.tour_page_indicator);
		int childCount = indicatorContainer.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View indicator = indicatorContainer.getChildAt(i);
			// Children without the "indicator" tag, including those with a null tag, are skipped.
			String tag = (String) indicator.getTag();
			if (TextUtils.equals("indicator", tag)) {
				indicators.add(indicator);
			}
		}
		// ViewPager does not call onPageSelected for the initial page, so the first dot is
		// selected here.
		indicators.get(0).setSelected(true);
	}

	@Override
	public void onCreateListClicked() {
		openMainTab(4);
	}

	@Override
	public void onStartExchangeClicked() {
		// Opens MainActivity on tab 1 and then the create-exchange screen on top of it, passing 1
		// as the second argument.
		openMainTab(1);
		CreateExchangeActivity.start(this, 1, null, null);
	}

	@Override
	public void onShopClicked() {
		openMainTab(4);
	}

	public static class GiftExchangeTourFragment extends BaseFragment {
		@Override
		protected int getLayoutId() {
			return R.layout.fragment_gift_exchange_tour;
		}

		@Override
		public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			TextView descrView = view.findViewById(R.id.tour_exchange_descr);
			descrView.setText(
					Html.fromHtml(getString(R.string.tour_exchange_descr))
			);
		}
	}

	public static class WishListTourFragment extends BaseFragment {
		@Override
		protected int getLayoutId() {
			return R.layout.fragment_wish_list_tour;
		}
	}

	public static class ShopTourFragment extends BaseFragment {
		@Override
		protected int getLayoutId() {
			return R.layout.fragment_shop_tour;
		}
	}
}
