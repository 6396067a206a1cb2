/*
 * Binds the declined-details fragment's thirteen view fields and wires its join button to
 * onJoinClick, on top of the parent binding class. The join button's view is kept separately so
 * unbind can detach its listener. unbind may run only once: it nulls the target and every bound
 * field, clears the listener, then delegates to the parent.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangeDeclinedDetailsFragment_ViewBinding extends ExchangeBaseFragment_ViewBinding {
  private ExchangeDeclinedDetailsFragment target;

  /**
   * Kept only so unbind can remove the join button's click listener.
   */
  private View joinButtonView;

  public ExchangeDeclinedDetailsFragment_ViewBinding(final ExchangeDeclinedDetailsFragment fragment,
      View source) {
    super(fragment, source);

    target = fragment;

    fragment.signUpText = Utils.findRequiredViewAsType(source, R.id.exchange_sign_up_text, "field 'signUpText'", TextView.class);
    fragment.textViewExchangeDate = Utils.findRequiredViewAsType(source, R.id.exchange_date_text, "field 'textViewExchangeDate'", TextView.class);
    fragment.deliveryText = Utils.findRequiredViewAsType(source, R.id.exchange_delivery_text, "field 'deliveryText'", TextView.class);
    fragment.rulesText = Utils.findRequiredViewAsType(source, R.id.exchange_rules_text, "field 'rulesText'", TextView.class);
    fragment.rulesTextRow = Utils.findRequiredView(source, R.id.exchange_details_rules_wrapper, "field 'rulesTextRow'");
    fragment.spendingLimitText = Utils.findRequiredViewAsType(source, R.id.exchange_spending_text, "field 'spendingLimitText'", TextView.class);
    fragment.exchangeName = Utils.findRequiredViewAsType(source, R.id.exchange_basic_info_name, "field 'exchangeName'", TextView.class);
    fragment.exchangeDescription = Utils.findRequiredViewAsType(source, R.id.exchange_basic_info_description, "field 'exchangeDescription'", TextView.class);
    fragment.organizerName = Utils.findRequiredViewAsType(source, R.id.exchange_organizer_name, "field 'organizerName'", TextView.class);
    fragment.organizerIcon = Utils.findRequiredViewAsType(source, R.id.exchange_organizer_image, "field 'organizerIcon'", ImageView.class);
    fragment.checkBoxWillShipInternationally = Utils.findRequiredViewAsType(source, R.id.checkBoxWillShipInternationally, "field 'checkBoxWillShipInternationally'", CheckBox.class);
    // One lookup serves both the field and the click handler, so the error text names both if the
    // id is missing.
    View view = Utils.findRequiredView(source, R.id.exchange_join_button, "field 'joinButton' and method 'onJoinClick'");
    // The found view is cast to Button; a view of another type fails here rather than later.
    fragment.joinButton = Utils.castView(view, R.id.exchange_join_button, "field 'joinButton'", Button.class);
    joinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, matching onJoinClick's parameter.
        fragment.onJoinClick(p0);
      }
    });

    fragment.buttonsWrapper = Utils.findRequiredView(source, R.id.exchange_details_buttons_wrapper, "field 'buttonsWrapper'");
  }

  @Override
  public void unbind() {
    ExchangeDeclinedDetailsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signUpText = null;
    target.textViewExchangeDate = null;
    target.deliveryText = null;
    target.rulesText = null;
    target.rulesTextRow = null;
    target.spendingLimitText = null;
    target.exchangeName = null;
    target.exchangeDescription = null;
    target.organizerName = null;
    target.organizerIcon = null;
    target.checkBoxWillShipInternationally = null;
    target.joinButton = null;
    target.buttonsWrapper = null;

    // Detaches the listener so the view no longer holds a reference to the fragment.
    joinButtonView.setOnClickListener(null);
    joinButtonView = null;

    super.unbind();
  }
}
