/*
 * Binds the gift guide's image and title views into the fragment's fields and clears them on
 * unbind before the base binding releases its own views.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ShopFeaturedGiftGuideFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShopFeaturedGiftGuideFragment fragment;

  public ShopFeaturedGiftGuideFragment_ViewBinding(ShopFeaturedGiftGuideFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Both lookups fail if the layout lacks the id or holds another view type there.
    fragment.imageViewGiftGuideImageUrl = Utils.findRequiredViewAsType(source, R.id.imageViewGiftGuideImageUrl, "field 'imageViewGiftGuideImageUrl'", ImageView.class);
    fragment.textViewGiftGuideTitle = Utils.findRequiredViewAsType(source, R.id.textViewGiftGuideTitle, "field 'textViewGiftGuideTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopFeaturedGiftGuideFragment target = this.fragment;
    // Unbinding twice throws, since the first call nulls the stored fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.imageViewGiftGuideImageUrl = null;
    target.textViewGiftGuideTitle = null;

    super.unbind();
  }
}
