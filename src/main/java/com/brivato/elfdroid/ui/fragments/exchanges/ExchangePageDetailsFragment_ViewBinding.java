/*
 * Binds ExchangePageDetailsFragment's twelve view fields and its two click targets, extending the
 * bindings made by ExchangePageFragment_ViewBinding. The participating row is both a field and a
 * click target. It is looked up once, cast to LinearLayout, and then given the onClickChangeReply
 * listener. The organizer wrapper is only a click target and goes to onClickOrganizer. unbind
 * nulls every field and detaches both listeners, then clears the parent's bindings last. A second
 * unbind throws.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangePageDetailsFragment_ViewBinding extends ExchangePageFragment_ViewBinding {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  private ExchangePageDetailsFragment target;

  /**
   * Both click targets are kept only so unbind can remove their listeners.
   */
  private View participatingClickView;
  private View organizerWrapperView;

  public ExchangePageDetailsFragment_ViewBinding(final ExchangePageDetailsFragment target,
                                                 View source) {
    // The parent's bindings, including its side_bar_wrapper field, are made before this class's.
    super(target, source);

    this.target = target;

    target.exchangeName =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_name,
            "field 'exchangeName'", TextView.class);

    // Looked up once because this view is both a field and a click target. The error message names
    // both.
    View view = Utils.findRequiredView(source, R.id.linearLayoutYouAreParticipating,
        "field 'linearLayoutYouAreParticipating' and method 'onClickChangeReply'");
    // castView throws if the view is not a LinearLayout.
    target.linearLayoutYouAreParticipating =
        Utils.castView(view, R.id.linearLayoutYouAreParticipating, "field " +
            "'linearLayoutYouAreParticipating'", LinearLayout.class);
    // The same view is kept separately so unbind can still detach the listener after the field is
    // nulled.
    participatingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickChangeReply();
      }
    });

    target.imageViewChangeReply =
        Utils.findRequiredViewAsType(source, R.id.imageViewChangeReply,
            "field 'imageViewChangeReply'", ImageView.class);
    target.organizerName =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_organizer_name,
            "field 'organizerName'", TextView.class);
    target.signUpDate =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_sign_up_date,
            "field 'signUpDate'", TextView.class);
    target.exchangeDate =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_date_date,
            "field 'exchangeDate'", TextView.class);
    target.spendingLimit =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_spending_limit_value,
            "field 'spendingLimit'", TextView.class);
    target.deliveryType =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_delivery_value,
            "field 'deliveryType'", TextView.class);
    target.rulesWrapper =
        Utils.findRequiredView(source, R.id.epd_exchange_rules_wrapper,
            "field 'rulesWrapper'");
    target.rulesText =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_rules_value,
            "field 'rulesText'", TextView.class);
    target.organizerIcon =
        Utils.findRequiredViewAsType(source, R.id.epd_exchange_organizer_photo,
            "field 'organizerIcon'", ImageView.class);
    // This sets the subclass's own sideBarWrapper. The super constructor already set the parent's
    // field of the same name to this view.
    target.sideBarWrapper =
        Utils.findRequiredView(source, R.id.side_bar_wrapper, "field 'sideBarWrapper'");

    // The organizer wrapper is not a field on the fragment and is used only for its click.
    organizerWrapperView =
        Utils.findRequiredView(source, R.id.epd_exchange_organizer_wrapper, "method " +
            "'onClickOrganizer'");
    organizerWrapperView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOrganizer();
      }
    });
  }

  @Override public void unbind() {
    ExchangePageDetailsFragment target = this.target;
    // A second unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already" +
        " cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment does not hold views past the
    // end of its view's life.
    target.exchangeName = null;
    target.linearLayoutYouAreParticipating = null;
    target.imageViewChangeReply = null;
    target.organizerName = null;
    target.signUpDate = null;
    target.exchangeDate = null;
    target.spendingLimit = null;
    target.deliveryType = null;
    target.rulesWrapper = null;
    target.rulesText = null;
    target.organizerIcon = null;
    target.sideBarWrapper = null;

    // The listener is removed before the reference is dropped, so later taps no longer reach the
    // fragment.
    participatingClickView.setOnClickListener(null);
    participatingClickView = null;

    organizerWrapperView.setOnClickListener(null);
    organizerWrapperView = null;

    // The parent bindings are cleared last, the reverse of the constructor order.
    super.unbind();
  }
}
