/*
 * Wires CreateExchangeLocationFragment to its inflated layout. The constructor finds each required
 * view by id, casts it, stores it in the matching target field and attaches listeners that forward
 * to the target's handlers. The time label and the Next and Cancel buttons get debounced click
 * listeners. The two checkboxes get checked-change listeners that pass on the button and its new
 * state. The five listener-bearing views are kept in the view fields so unbind can detach them.
 * unbind nulls the target's fields, removes every listener and calls the parent unbind; a second
 * call throws.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeLocationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CreateExchangeLocationFragment target;

  /**
   * Each of these five fields holds one listener-bearing view solely so unbind can remove its
   * listener.
   */
  private View view2131362527;

  private View view2131362521;

  private View view2131362523;

  private View view2131362461;

  private View view2131362460;

  public CreateExchangeLocationFragment_ViewBinding(
      final CreateExchangeLocationFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The time label is both a field and a click target, so it is looked up once and then cast;
    // the quoted text names both in the error raised if the view is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.exchange_location_time, "field 'timeView' and method 'onClickTime'");
    target.timeView = Utils.castView(view, R.id.exchange_location_time, "field 'timeView'", TextView.class);
    view2131362527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTime();
      }
    });
    // These five views only fill fields and get no listeners.
    target.locationView = Utils.findRequiredViewAsType(source, R.id.exchange_location_party_location, "field 'locationView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.exchange_location_address, "field 'addressView'", TextView.class);
    target.cityView = Utils.findRequiredViewAsType(source, R.id.exchange_location_city, "field 'cityView'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.exchange_location_state, "field 'stateView'", TextView.class);
    target.zipView = Utils.findRequiredViewAsType(source, R.id.exchange_location_zip, "field 'zipView'", TextView.class);
    // Checked-change listeners are not debounced, so every state change reaches the handler,
    // including one made by setChecked from the other box's handler.
    view = Utils.findRequiredView(source, R.id.exchange_location_individually, "field 'individuallyCheckBox' and method 'onSelectionChangedIndiv'");
    target.individuallyCheckBox = Utils.castView(view, R.id.exchange_location_individually, "field 'individuallyCheckBox'", CheckBox.class);
    view2131362521 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam checks that the CompoundButton passed in is a CheckBox before calling the
        // handler; the names and indexes only feed its error message.
        target.onSelectionChangedIndiv(Utils.castParam(p0, "onCheckedChanged", 0, "onSelectionChangedIndiv", 0, CheckBox.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_location_party, "field 'partyCheckBox' and method 'onSelectionChanged'");
    target.partyCheckBox = Utils.castView(view, R.id.exchange_location_party, "field 'partyCheckBox'", CheckBox.class);
    view2131362523 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSelectionChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSelectionChanged", 0, CheckBox.class), p1);
      }
    });
    // Next and Cancel have handlers but no fields, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.exchange_button_next, "method 'onClickNext'");
    view2131362461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_button_cancel, "method 'onClickCancel'");
    view2131362460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    CreateExchangeLocationFragment target = this.target;
    // Guards against unbinding twice: target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.locationView = null;
    target.addressView = null;
    target.cityView = null;
    target.stateView = null;
    target.zipView = null;
    target.individuallyCheckBox = null;
    target.partyCheckBox = null;

    // Click listeners are removed through View, while the two checkboxes need the CompoundButton
    // cast to clear their checked-change listeners.
    view2131362527.setOnClickListener(null);
    view2131362527 = null;
    ((CompoundButton) view2131362521).setOnCheckedChangeListener(null);
    view2131362521 = null;
    ((CompoundButton) view2131362523).setOnCheckedChangeListener(null);
    view2131362523 = null;
    view2131362461.setOnClickListener(null);
    view2131362461 = null;
    view2131362460.setOnClickListener(null);
    view2131362460 = null;

    super.unbind();
  }
}
