/*
 * Binds the confirmation fragment's two prompt layouts and wires three buttons to its click
 * handlers, on top of the bindings the parent binding class makes. The button views are kept so
 * unbind can detach their listeners. unbind may run only once: it nulls the target, the fields and
 * the listeners, then delegates to the parent.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangeConfirmationDetailsFragment_ViewBinding extends ExchangeBaseFragment_ViewBinding {
  private ExchangeConfirmationDetailsFragment target;

  /**
   * Held only so unbind can clear their click listeners.
   */
  private View goToShopButton,skipToWishingButton,goToWishListsButton;

  public ExchangeConfirmationDetailsFragment_ViewBinding(final ExchangeConfirmationDetailsFragment fragment,
      View source) {
    super(fragment, source);

    target = fragment;

    fragment.constraintLayoutStartWishing = Utils.findRequiredViewAsType(source, R.id.constraintLayoutStartWishing, "field 'constraintLayoutStartWishing'", ConstraintLayout.class);
    fragment.constraintLayoutHeadsUp = Utils.findRequiredViewAsType(source, R.id.constraintLayoutHeadsUp, "field 'constraintLayoutHeadsUp'", ConstraintLayout.class);
    goToShopButton = Utils.findRequiredView(source, R.id.buttonGoToShop, "method 'onClickGoToShop'");
    // Butterknife's debouncing listener ignores repeat clicks that arrive together, so one tap
    // posts one event.
    goToShopButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickGoToShop();
      }
    });

    // The skip button calls the same handler as the shop button.
    skipToWishingButton = Utils.findRequiredView(source, R.id.buttonSkipToWishing, "method 'onClickGoToShop'");
    skipToWishingButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickGoToShop();
      }
    });

    goToWishListsButton = Utils.findRequiredView(source, R.id.buttonGoToWishLists, "method 'onClickGoToWishLists'");
    goToWishListsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickGoToWishLists();
      }
    });

  }

  @Override
  public void unbind() {
    ExchangeConfirmationDetailsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayoutStartWishing = null;
    target.constraintLayoutHeadsUp = null;

    goToShopButton.setOnClickListener(null);
    goToShopButton = null;
    skipToWishingButton.setOnClickListener(null);
    skipToWishingButton = null;
    goToWishListsButton.setOnClickListener(null);
    goToWishListsButton = null;

    super.unbind();
  }
}
