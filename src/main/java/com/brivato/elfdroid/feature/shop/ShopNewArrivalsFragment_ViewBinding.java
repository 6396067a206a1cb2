/*
 * Connects the new-arrivals fragment's grid field to the view with that id under the given root.
 * unbind clears that field and its own fragment reference, then lets the base binding release its
 * part.
 */
package com.brivato.elfdroid.feature.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ShopNewArrivalsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShopNewArrivalsFragment target;

  public ShopNewArrivalsFragment_ViewBinding(ShopNewArrivalsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewProducts = Utils.findRequiredViewAsType(source, R.id.recyclerViewProducts, "field 'recyclerViewProducts'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopNewArrivalsFragment target = this.target;
    // The reference is cleared below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewProducts = null;

    super.unbind();
  }
}
