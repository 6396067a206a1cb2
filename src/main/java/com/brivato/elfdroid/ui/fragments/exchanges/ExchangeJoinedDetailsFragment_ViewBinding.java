/*
 * Binds ExchangeJoinedDetailsFragment's views on top of the bindings made by
 * ExchangePageFragment_ViewBinding. It sets the title and description text fields and a set of
 * status card views. It also sets the side bar icon and wrapper, and one click target that
 * forwards to onClickVerifyEmail. The super constructor runs first, so inherited fields exist
 * before this class adds its own. unbind nulls every field set here and detaches the single
 * listener. It then calls the super unbind last and throws if called twice.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangeJoinedDetailsFragment_ViewBinding extends ExchangePageFragment_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ExchangeJoinedDetailsFragment target;

  /**
   * This is the only view given a listener in this class. It is kept only so unbind can remove
   * that listener.
   */
  private View verifyEmailButton;

  public ExchangeJoinedDetailsFragment_ViewBinding(
      final ExchangeJoinedDetailsFragment target, View source) {
    // The parent binding runs first, which also binds side_bar_wrapper into ExchangePageFragment's
    // own field.
    super(target, source);

    this.target = target;

    target.exchangeName =
        Utils.findRequiredViewAsType(source,
            R.id.exchange_basic_info_name, "field 'exchangeName'", TextView.class);
    target.exchangeDescription =
        Utils.findRequiredViewAsType(source, R.id.exchange_basic_info_description,
            "field 'exchangeDescription'", TextView.class);
    // The card views are bound as plain View with no type check, so any view type with these ids
    // is accepted. A missing id still throws.
    target.exchange_card_wait_is_over =
        Utils.findRequiredView(source, R.id.exchange_card_wait_is_over,
            "field 'exchange_card_wait_is_over'");
    target.exchange_card_gift_is_on_its_way_to =
        Utils.findRequiredView(source, R.id.exchange_card_gift_is_on_its_way_to,
            "field 'exchange_card_gift_is_on_its_way_to'");
    target.exchange_card_you_have_sent_your_gift_to =
        Utils.findRequiredView(source, R.id.exchange_card_you_have_sent_your_gift_to,
            "field 'exchange_card_you_have_sent_your_gift_to'");
    target.exchange_card_gift_received =
        Utils.findRequiredView(source, R.id.exchange_card_gift_received,
            "field 'exchange_card_gift_received'");
    target.exchange_card_thank_you =
        Utils.findRequiredView(source, R.id.exchange_card_thank_you,
            "field 'exchange_card_thank_you'");
    target.exchange_card_name_not_drawn =
        Utils.findRequiredView(source, R.id.exchange_card_name_not_drawn,
            "field 'exchange_card_name_not_drawn'");
    target.exchange_card_did_you_receive =
        Utils.findRequiredView(source, R.id.exchange_card_did_you_receive,
            "field 'exchange_card_did_you_receive'");
    target.exchange_card_gift_on_the_way =
        Utils.findRequiredView(source, R.id.exchange_card_gift_on_the_way,
            "field 'exchange_card_gift_on_the_way'");
    target.exchange_card_you_received_gift =
        Utils.findRequiredView(source, R.id.exchange_card_you_received_gift,
            "field 'exchange_card_you_received_gift'");
    target.exchange_card_your_thank_you =
        Utils.findRequiredView(source, R.id.exchange_card_your_thank_you,
            "field 'exchange_card_your_thank_you'");
    target.exchange_card_later_comers =
        Utils.findRequiredView(source, R.id.exchange_card_later_comers,
            "field 'exchange_card_later_comers'");
    // sideTapBar must be an ImageView, otherwise the lookup throws.
    target.sideTapBar =
        Utils.findRequiredViewAsType(source,
            R.id.side_bar_icon, "field 'sideTapBar'", ImageView.class);
    // The same id was already bound by the super constructor. Both fields end up referring to the
    // one view.
    target.sideBarWrapper =
        Utils.findRequiredView(source, R.id.side_bar_wrapper, "field 'sideBarWrapper'");

    // The verify-email view is only a click target, so it is looked up without being stored on the
    // fragment.
    verifyEmailButton =
        Utils.findRequiredView(source, R.id.name_not_drawn_verify_email, "method " +
            "'onClickVerifyEmail'");
    verifyEmailButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickVerifyEmail();
      }
    });
  }

  @Override public void unbind() {
    ExchangeJoinedDetailsFragment target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings " +
        "already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the fragment does not keep views alive after
    // its view is destroyed.
    target.exchangeName = null;
    target.exchangeDescription = null;
    target.exchange_card_wait_is_over = null;
    target.exchange_card_gift_is_on_its_way_to = null;
    target.exchange_card_you_have_sent_your_gift_to = null;
    target.exchange_card_gift_received = null;
    target.exchange_card_thank_you = null;
    target.exchange_card_name_not_drawn = null;
    target.exchange_card_did_you_receive = null;
    target.exchange_card_gift_on_the_way = null;
    target.exchange_card_you_received_gift = null;
    target.exchange_card_your_thank_you = null;
    target.exchange_card_later_comers = null;
    target.sideTapBar = null;
    target.sideBarWrapper = null;

    // The listener is detached before the reference is dropped, so no later tap reaches the
    // fragment.
    verifyEmailButton.setOnClickListener(null);
    verifyEmailButton = null;

    // The parent's fields are cleared last, the reverse of the constructor order.
    super.unbind();
  }
}
