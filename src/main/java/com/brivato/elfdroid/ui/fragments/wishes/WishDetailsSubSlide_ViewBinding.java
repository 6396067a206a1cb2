/*
 * ButterKnife view binding for WishDetailsSubSlide. The constructor assigns the optional quantity
 * field and the three required views, then wires the decrease and increase views to their click
 * methods through debouncing listeners. Both button views must exist in the layout. unbind nulls
 * the fragment fields, removes the click listeners and releases the button views, and it throws if
 * it is called twice.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class WishDetailsSubSlide_ViewBinding extends BaseFragment_ViewBinding {
  private WishDetailsSubSlide target;

  private View decreaseView;

  private View increaseView;

  @UiThread
  public WishDetailsSubSlide_ViewBinding(final WishDetailsSubSlide target, View source) {
    super(target, source);

    this.target = target;

    // findOptionalViewAsType leaves quantityText null when the layout has no quantity_text, which
    // is why the slide checks it before use.
    target.quantityText = Utils.findOptionalViewAsType(source, R.id.quantity_text, "field 'quantityText'", TextView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.sub_details_age, "field 'ageText'", TextView.class);
    target.notesText = Utils.findRequiredViewAsType(source, R.id.wish_notes_text, "field 'notesText'", TextView.class);
    target.personPhoto = Utils.findRequiredViewAsType(source, R.id.person_icon_view, "field 'personPhoto'", ImageView.class);
    decreaseView = Utils.findRequiredView(source, R.id.decrease, "method 'onDecreaseClick'");
    // DebouncingOnClickListener ignores clicks that come too quickly after one another, which
    // limits repeated quantity requests.
    decreaseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDecreaseClick();
      }
    });
    increaseView = Utils.findRequiredView(source, R.id.increase, "method 'onIncreaseClick'");
    increaseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIncreaseClick();
      }
    });
  }

  @Override
  public void unbind() {
    WishDetailsSubSlide target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityText = null;
    target.ageText = null;
    target.notesText = null;
    target.personPhoto = null;

    // Removing the listeners first means the views no longer call into a fragment whose bindings
    // are cleared.
    decreaseView.setOnClickListener(null);
    decreaseView = null;
    increaseView.setOnClickListener(null);
    increaseView = null;

    super.unbind();
  }
}
