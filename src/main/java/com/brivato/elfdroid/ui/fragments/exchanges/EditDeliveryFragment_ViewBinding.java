/*
 * Connects the edit-delivery fragment to its layout. It finds each required view by id, stores it
 * in the fragment's bound fields, and attaches debounced click listeners that forward to the
 * fragment's handlers. unbind reverses this by clearing the fragment fields and detaching the
 * listeners, and can succeed only once per binding.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class EditDeliveryFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private EditDeliveryFragment target;

  /**
   * Views that carry listeners are kept here so unbind can still detach their listeners after the
   * fragment's fields are cleared.
   */
  private View individuallyView;

  private View onPartyView;

  private View timeClickView;

  public EditDeliveryFragment_ViewBinding(final EditDeliveryFragment target, View source) {
    super(target, source);

    this.target = target;

    View individuallyCheckView;
    // The description string names the field and method for the error raised if the layout lacks
    // this id.
    individuallyCheckView = Utils.findRequiredView(source, R.id.edit_delivery_individually, "field 'individuallyCheck' and method 'onClickDeliveryIndividually'");
    target.individuallyCheck = individuallyCheckView;
    individuallyView = individuallyCheckView;
    individuallyCheckView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeliveryIndividually();
      }
    });
    View onPartyCheckView;
    onPartyCheckView = Utils.findRequiredView(source, R.id.edit_delivery_on_party, "field 'onPartyCheck' and method 'onClickDeliveryOnParty'");
    target.onPartyCheck = onPartyCheckView;
    onPartyView = onPartyCheckView;
    onPartyCheckView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeliveryOnParty();
      }
    });
    View timeViewView;
    timeViewView = Utils.findRequiredView(source, R.id.delivery_time, "field 'timeView' and method 'onClickDeliveryTime'");
    // The time view is both a click target and a TextView, so it is found once and cast for the
    // field.
    target.timeView = Utils.castView(timeViewView, R.id.delivery_time, "field 'timeView'", TextView.class);
    timeClickView = timeViewView;
    timeViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeliveryTime();
      }
    });
    target.locationView = Utils.findRequiredViewAsType(source, R.id.delivery_location, "field 'locationView'", TextView.class);
  }

  @Override
  public void unbind() {
    EditDeliveryFragment target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.individuallyCheck = null;
    target.onPartyCheck = null;
    target.timeView = null;
    target.locationView = null;

    // Detaching the listeners stops later clicks from reaching a fragment whose bound fields are
    // now null.
    individuallyView.setOnClickListener(null);
    individuallyView = null;
    onPartyView.setOnClickListener(null);
    onPartyView = null;
    timeClickView.setOnClickListener(null);
    timeClickView = null;

    super.unbind();
  }
}
