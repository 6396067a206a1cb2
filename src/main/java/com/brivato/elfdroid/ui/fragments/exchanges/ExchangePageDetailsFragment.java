/*
 * Shows the read-only details of an exchange and links to the reply and organizer screens.
 * newInstance stores the exchange JSON under "data". onViewCreated then fills the title, organizer
 * name and photo, sign-up and exchange dates, budget, rules and delivery type from the inherited
 * exchange model. Once names are drawn, the reply row is made inert. The side bar is updated both
 * when views are created and on each state change coming from ExchangePageFragment.setState. The
 * click handlers open new screens through getCallbackAncestor.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.changereply.ChangeReplyFragment;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;

import util.DateUtils;
import i6.KeyboardUtils;

public class ExchangePageDetailsFragment extends ExchangePageFragment {

  @Override protected int getLayoutId() {
    return R.layout.fragment_exchange_page_details;
  }

  @BindView(R.id.epd_exchange_name) TextView exchangeName;
  @BindView(R.id.linearLayoutYouAreParticipating) LinearLayout linearLayoutYouAreParticipating;
  @BindView(R.id.imageViewChangeReply) ImageView imageViewChangeReply;
  /**
   * This declaration hides ExchangePageFragment's sideBarWrapper. The binding sets both fields to
   * the same view.
   */
  @BindView(R.id.side_bar_wrapper) View   sideBarWrapper;
  @BindView(R.id.epd_exchange_organizer_name) TextView organizerName;
  @BindView(R.id.epd_exchange_sign_up_date) TextView signUpDate;
  @BindView(R.id.epd_exchange_date_date) TextView exchangeDate;
  @BindView(R.id.epd_exchange_spending_limit_value) TextView spendingLimit;
  @BindView(R.id.epd_exchange_delivery_value) TextView deliveryType;
  @BindView(R.id.epd_exchange_rules_wrapper) View rulesWrapper;
  @BindView(R.id.epd_exchange_rules_value) TextView rulesText;
  @BindView(R.id.epd_exchange_organizer_photo) ImageView organizerIcon;

  /**
   * Only stores the JSON string here. No parsing happens in this method.
   */
  public static ExchangePageDetailsFragment newInstance(String exchangeJson) {
    Bundle args = new Bundle();
    args.putString("data", exchangeJson);
    ExchangePageDetailsFragment fragment = new ExchangePageDetailsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  // The side bar is shown only while the page is in state 1.
  private void updateSideBarVisibility() {
    // Before any setState call the inherited state is 0, so the bar starts hidden.
    sideBarWrapper.setVisibility(getState() == 1 ?
        View.VISIBLE : View.GONE);
  }

  /**
   * Runs only when setState receives a value different from the current one.
   */
  @Override protected void onStateChanged(int state) {
    updateSideBarVisibility();
  }

  @OnClick(R.id.linearLayoutYouAreParticipating) void onClickChangeReply() {
    // Passes the exchange id and the current participant's user id, so the reply screen knows
    // whose reply to change.
    ChangeReplyFragment fragment =
        ChangeReplyFragment.newInstance(exchange.exchange.exchangeId,
            exchange.participant.user.userId);
    getCallbackAncestor().showFragment(fragment, true);
  }

  @OnClick(R.id.epd_exchange_organizer_wrapper) public void onClickOrganizer() {
    // Builds a Person that carries only the organizer's id, which is what the profile screen
    // receives.
    Person person = new Person();
    person.Id = exchange.organizer.personId;
    getCallbackAncestor().showFragment(FriendProfileLandingFragment.newInstance(person), true);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    exchangeName.setText(exchange.exchange.title);

    // After the draw, the reply can no longer change. The row loses its background and
    // clickability, and the change icon is hidden, so a tap does nothing.
    if (exchange.exchange.hasDrawn) {
      linearLayoutYouAreParticipating.setBackground(null);
      linearLayoutYouAreParticipating.setClickable(false);
      imageViewChangeReply.setVisibility(View.GONE);
    }

    organizerName.setText(exchange.organizer.buildName());
    KeyboardUtils.loadImage(exchange.organizer.imageUrl, 4, organizerIcon);
    // Both dates are parsed as year-month-day digits and shown as year, full month name and day.
    signUpDate.setText(DateUtils.formatDate(exchange.exchange.signUpDate, "yyyy-MM-dd", "yyyy MMMM dd"));
    exchangeDate.setText(DateUtils.formatDate(exchange.exchange.exchangeDate, "yyyy-MM-dd",
        "yyyy MMMM dd"));
    spendingLimit.setText(exchange.exchange.budgetToUiOrZero());

    // TextUtils.isEmpty is true for both null and "", so either case hides the whole rules block.
    if (!TextUtils.isEmpty(exchange.exchange.description)) {
      rulesWrapper.setVisibility(View.VISIBLE);
      rulesText.setText(exchange.exchange.description);
    } else {
      rulesWrapper.setVisibility(View.GONE);
    }
    // Comparing against the literal means a null deliveryType shows "Party" instead of throwing.
    // Any value other than exactly "mail" also shows "Party".
    if ("mail".equals(exchange.exchange.deliveryType)) {
      deliveryType.setText("Individually or by Mail");
    } else {
      deliveryType.setText("Party");
    }
    // Applies the side bar for whatever state is current once the views are bound.
    updateSideBarVisibility();
  }
}
