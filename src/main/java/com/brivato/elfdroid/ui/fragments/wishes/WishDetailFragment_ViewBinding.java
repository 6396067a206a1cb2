/*
 * Butter Knife binding for WishDetailFragment: it looks up each bound view and wires the four
 * click handlers through debouncing listeners. unbind then clears the fields, listeners and
 * target. The base BaseFragment_ViewBinding is bound first and cleared last.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class WishDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WishDetailFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View nextItemView;

  private View previousItemView;

  private View wishGiftView;

  private View viewBuyOrViewSuggestionsView;

  public WishDetailFragment_ViewBinding(final WishDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks that id.
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleText'", TextView.class);
    target.vendorText = Utils.findRequiredViewAsType(source, R.id.item_vendor, "field 'vendorText'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.item_change_icon, "field 'iconView'", ImageView.class);
    // One lookup serves both the wishButton field and its click handler.
    view = Utils.findRequiredView(source, R.id.btn_wish_gift, "field 'wishButton' and method 'onClickWishWish'");
    target.wishButton = Utils.castView(view, R.id.btn_wish_gift, "field 'wishButton'", Button.class);
    wishGiftView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // it, which stops double taps from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWishWish(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonViewBuyOrViewSuggestions, "field 'buttonViewBuyOrViewSuggestions' and method 'onClickViewWish'");
    target.buttonViewBuyOrViewSuggestions = Utils.castView(view, R.id.buttonViewBuyOrViewSuggestions, "field 'buttonViewBuyOrViewSuggestions'", Button.class);
    viewBuyOrViewSuggestionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewWish(p0);
      }
    });
    // The previous and next views have click handlers but no field.
    view = Utils.findRequiredView(source, R.id.previous_item, "method 'onClickPreviousGift'");
    previousItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPreviousGift(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_item, "method 'onClickNextGift'");
    nextItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextGift(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WishDetailFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewSwitcher = null;
    target.progressBar = null;
    target.titleText = null;
    target.vendorText = null;
    target.iconView = null;
    target.wishButton = null;
    target.buttonViewBuyOrViewSuggestions = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // classes.
    wishGiftView.setOnClickListener(null);
    wishGiftView = null;
    viewBuyOrViewSuggestionsView.setOnClickListener(null);
    viewBuyOrViewSuggestionsView = null;
    previousItemView.setOnClickListener(null);
    previousItemView = null;
    nextItemView.setOnClickListener(null);
    nextItemView = null;

    // The base bindings are cleared last, matching the constructor's order.
    super.unbind();
  }
}
