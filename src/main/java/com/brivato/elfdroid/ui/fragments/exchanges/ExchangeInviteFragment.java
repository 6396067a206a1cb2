/*
 * Shows the ways to invite people to a gift exchange and sends each button to its next step.
 * onAttach stores the context and the host as a ContactPickerListener. onCreate parses the
 * exchange from the "data" argument into exchangeModel, and onViewCreated and every click handler
 * read it. Those must run in that order. The recipient and friends buttons open new screens
 * through the parent callback. The contacts button either reports to the host or opens a
 * permission screen, and the share button builds a text for a shared helper.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.CreateExchangeEmailInvitationsFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeEnableContactsFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeInviteBrivatoFriendsFragment;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import contacts.ContactPickerListener;

import com.brivato.util.ViewUtils;
import utils.JsonHelper;

public class ExchangeInviteFragment extends BaseFragment {

  @BindView(R.id.textViewExchangeName) TextView textViewExchangeName;

  private Context context;
  private ExchangeObjectsModel           exchangeModel;
  private ContactPickerListener listener;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    // The cast requires the hosting activity to implement ContactPickerListener, otherwise
    // attaching throws ClassCastException.
    listener = (ContactPickerListener) context;
  }

  @OnClick({ R.id.imageViewBack, R.id.buttonDone })
  void onClickBackOrDone() {
    // Back and Done both close the whole hosting activity, not just this fragment.
    requireActivity().finish();
  }

  @OnClick(R.id.buttonEnterInvitationRecipients) void onClickEnterInvitationRecipients() {
    CreateExchangeEmailInvitationsFragment fragment =
        CreateExchangeEmailInvitationsFragment.newInstance(exchangeModel.exchange.title);
    getParentCallback().showFragment(fragment, true);
  }

  @OnClick(R.id.buttonInviteFromContacts) void onClickInviteFromContacts() {
    // If READ_CONTACTS is already granted, the host is told at once and no enable-contacts screen
    // is shown. Otherwise control falls through to that screen.
    int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
    if (permission == PackageManager.PERMISSION_GRANTED) {
      listener.onContactsPermission(true);
      return;
    }

    CreateExchangeEnableContactsFragment fragment = CreateExchangeEnableContactsFragment.newInstance();
    getParentCallback().showFragment(fragment, true);
  }

  @OnClick(R.id.buttonInviteFromBrivatoFriends) void onClickInviteFromBrivatoFriends() {
    CreateExchangeInviteBrivatoFriendsFragment fragment =
        CreateExchangeInviteBrivatoFriendsFragment.newInstance(exchangeModel.exchange.title);
    getParentCallback().showFragment(fragment, true);
  }

  @OnClick(R.id.buttonShareInvitationLink) void onClickShareInvitationLink() {
    // The text is a newline, the user's first name, a blank line, then the tagline. A firstName of
    // "Sam" gives "\nSam\n\nLet the gift giving begin!".
    String shareText = String.format("\n%s\n\nLet the gift giving begin!",
        exchangeModel.participant.user.firstName);
    ViewUtils.shareInvitation(context, R.string.share_invitation_link, exchangeModel, shareText);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_manage_exchange_invitation_options;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The JSON under "data" is parsed once here, before the view exists, so onViewCreated and the
    // click handlers can read exchangeModel. requireArguments throws if the fragment was created
    // without arguments.
    String data = requireArguments().getString("data");
    exchangeModel = JsonHelper.converter.fromJson(data, ExchangeObjectsModel.class);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after onCreate, so exchangeModel is already set.
    textViewExchangeName.setText(exchangeModel.exchange.title);
  }
}
