/*
 * Wires CreateExchangeDatesFragment to its inflated layout. The constructor finds each required
 * view by id, casts it to the field's type and stores it on the target. It also gives the four
 * clickable views click listeners that forward to the target's handler methods. Those clickable
 * views are kept in the view fields so unbind can detach their listeners. unbind clears the
 * target's view fields and listeners, then calls the parent unbind; a second call throws because
 * target is already null.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeDatesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CreateExchangeDatesFragment target;

  /**
   * Each of these four fields holds one clickable view solely so unbind can remove its listener
   * later.
   */
  private View view2131362494;

  private View view2131362496;

  private View view2131362461;

  private View view2131362460;

  public CreateExchangeDatesFragment_ViewBinding(final CreateExchangeDatesFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.currenciesSpinner = Utils.findRequiredViewAsType(source, R.id.exchange_dates_cur, "field 'currenciesSpinner'", Spinner.class);
    // This view is both a field and a click target, so it is looked up once and then cast; the
    // quoted text names both in the error raised if the view is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.exchange_dates_date_of_exchange, "field 'dateOfExchangeView' and method 'onClickExchangeDate'");
    target.dateOfExchangeView = Utils.castView(view, R.id.exchange_dates_date_of_exchange, "field 'dateOfExchangeView'", TextView.class);
    view2131362494 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExchangeDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_dates_sign_up, "field 'dateOfSignUpView' and method 'onClickSignUpDate'");
    target.dateOfSignUpView = Utils.castView(view, R.id.exchange_dates_sign_up, "field 'dateOfSignUpView'", TextView.class);
    view2131362496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUpDate();
      }
    });
    target.spendingAmount = Utils.findRequiredViewAsType(source, R.id.exchange_dates_spending_limit, "field 'spendingAmount'", TextView.class);
    target.rules = Utils.findRequiredViewAsType(source, R.id.exchange_dates_rules, "field 'rules'", TextView.class);
    // Next and Cancel have handlers but no fields, so they are looked up without a cast.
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
    CreateExchangeDatesFragment target = this.target;
    // Guards against unbinding twice: target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currenciesSpinner = null;
    target.dateOfExchangeView = null;
    target.dateOfSignUpView = null;
    target.spendingAmount = null;
    target.rules = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the fragment.
    view2131362494.setOnClickListener(null);
    view2131362494 = null;
    view2131362496.setOnClickListener(null);
    view2131362496 = null;
    view2131362461.setOnClickListener(null);
    view2131362461 = null;
    view2131362460.setOnClickListener(null);
    view2131362460 = null;

    super.unbind();
  }
}
