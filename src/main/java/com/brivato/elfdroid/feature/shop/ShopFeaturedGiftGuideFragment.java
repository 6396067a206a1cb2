/*
 * Shows one featured gift guide as an image and a title and hands a tap on it to the parent shop
 * landing fragment. The guide travels through the fragment arguments as JSON under "data", written
 * by newInstance and read back in onCreate, which runs before onViewCreated uses it.
 */
package com.brivato.elfdroid.feature.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GiftGuideModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import i6.KeyboardUtils;
import utils.JsonHelper;

public class ShopFeaturedGiftGuideFragment extends BaseFragment {
  @BindView(R.id.imageViewGiftGuideImageUrl)
  ImageView imageViewGiftGuideImageUrl;
  @BindView(R.id.textViewGiftGuideTitle)
  TextView  textViewGiftGuideTitle;
  private GiftGuideModel giftGuide;

  private void onGuideClicked(View v) {
    ((ShopLandingHomeFragment) getParentFragment()).openGuide(giftGuide);
  }

  public static ShopFeaturedGiftGuideFragment newInstance (GiftGuideModel guide) {
    ShopFeaturedGiftGuideFragment instance = new ShopFeaturedGiftGuideFragment();
    Bundle args = new Bundle();
    args.putString("data", JsonHelper.converter.toJson(guide));
    instance.setArguments(args);
    return instance;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    giftGuide = JsonHelper.converter.fromJson(requireArguments().getString("data"), GiftGuideModel.class);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setOnClickListener(this::onGuideClicked);
    // Only the first image URL is shown, so the guide needs at least one entry in imageUrls.
    KeyboardUtils.loadImage(giftGuide.imageUrls.get(0), 1, imageViewGiftGuideImageUrl, true);
    textViewGiftGuideTitle.setText(giftGuide.title);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_home_featured_gift_guide;
  }
}
