/*
 * Looks up, within one exchange, the entry this participant drew (personId equal to its
 * drawPersonId) and the entry that drew it (drawPersonId equal to its personId). For each, it
 * fills a card with sent, received, tracking and thank-you details. onViewCreated shows progress
 * and requests the exchange's participants. The first onEvent picks the two entries, fills the
 * cards through bindGiftStatus and requests each person's personal information; the second onEvent
 * writes each returned address into its card. Replies are matched by requester tags built from
 * getRequestTag, so events meant for other screens are ignored.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.photoviewer.PhotoViewerActivity;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.GetExchangeParticipantsFilteredResponse;
import com.brivato.elfdroid.models.http.PersonalInformationResponse;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;
import i6.KeyboardUtils;
import i6.DialogHelper;

public class ParticipantDetailsDrawStatusFragment extends BaseFragment {
  /**
   * Both cards are looked up by the same inner ids, so every lookup in bindGiftStatus goes through
   * the card's own findViewById.
   */
  @BindView(R.id.includeGiftFrom)
  ConstraintLayout constraintLayoutGiftFrom;
  @BindView(R.id.includeGiftTo)
  ConstraintLayout constraintLayoutGiftTo;
  /**
   * Stored in onAttach. It is used for the progress dialog and toasts, where the response handler
   * needs a Context.
   */
  private Context context;
  private long exchangeId;
  private ExchangeParticipant participant;

  public static ParticipantDetailsDrawStatusFragment newInstance(long exchangeId, ExchangeParticipant participant) {
    ParticipantDetailsDrawStatusFragment fragment = new ParticipantDetailsDrawStatusFragment();
    Bundle args = new Bundle();
    args.putLong("exchangeId", exchangeId);
    args.putParcelable("ExchangeParticipants", participant);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // These lines assume the fragment was made through newInstance. Without arguments,
    // getArguments returns null and these reads throw NullPointerException.
    exchangeId = arguments.getLong("exchangeId");
    participant = arguments.getParcelable("ExchangeParticipants");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_participant_details_draw_status;
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void onEvent(GetExchangeParticipantsFilteredResponse response) {
    // Every subscribed screen receives every participants response, so only the one tagged with
    // this fragment's request tag is handled. The progress dialog is hidden only for that one.
    if (!getRequestTag().equals(response.requester)) {
      return;
    }
    DialogHelper.hideProgress();

    // On failure the server's exception message is toasted and the host activity is closed.
    if (!response.Succeeded) {
      Toast.makeText(context, response.ExceptionMessage, Toast.LENGTH_SHORT).show();
      requireActivity().finish();
    } else {
      ExchangeParticipant exchangeParticipantReceiver = null;
      ExchangeParticipant exchangeParticipantSender = null;
      // Example: participant personId 5 with drawPersonId 9. The entry with personId 9 becomes the
      // receiver and fills the GiftFrom card; the entry whose drawPersonId is 5 becomes the sender
      // and fills the GiftTo card. Each match fires its own address request tagged "_receiver" or
      // "_sender", and the scan stops once both are found.
      for (ExchangeParticipant exchangeParticipant : response.participants) {
        if (participant.drawPersonId == exchangeParticipant.personId) {
          exchangeParticipantReceiver = exchangeParticipant;
          AdminApi.getInstance().getPersonalInformation(
              getRequestTag() + "_" + "receiver", exchangeParticipantReceiver.personId
          );
        }
        if (participant.personId == exchangeParticipant.drawPersonId) {
          exchangeParticipantSender = exchangeParticipant;
          AdminApi.getInstance().getPersonalInformation("" + getRequestTag() + "_" + "sender",
              exchangeParticipantSender.personId
          );
        }
        if (exchangeParticipantReceiver != null && exchangeParticipantSender != null) {
          break;
        }
      }
      // If an entry was not found, its card is left exactly as the layout defines it, because the
      // show methods return early on null.
      showGiftFrom(
          constraintLayoutGiftFrom,
          exchangeParticipantReceiver
      );
      showGiftTo(
          constraintLayoutGiftTo,
          exchangeParticipantSender
      );
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DialogHelper.showProgress(context);
    // The request carries this fragment's tag so the first onEvent can recognise its reply.
    AdminApi.getInstance().getParticipantsFiltered(getRequestTag(), exchangeId, 11);
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void onEvent(PersonalInformationResponse response) {
    // Failed lookups are dropped without a message, leaving that card's address empty.
    if (!response.Succeeded) {
      return;
    }
    // The suffix decides which card gets the address. Replies with any other requester match
    // neither branch and are ignored.
    if (response.requester.equals(getRequestTag() + "_" + "receiver")) {
      TextView textViewAddress = constraintLayoutGiftFrom.findViewById(R.id.textViewAddress);
      textViewAddress.setText(response.getAddressBlock());
    } else if (response.requester.equals(getRequestTag() + "_" + "sender")) {
      TextView textViewAddress = constraintLayoutGiftTo.findViewById(R.id.textViewAddress);
      textViewAddress.setText(response.getAddressBlock());
    }
  }

  private void showGiftFrom(View view, ExchangeParticipant participantReceiver) {
    if (null == participantReceiver) {
      return;
    }
    bindGiftStatus(true, view, participantReceiver);
  }

  private void showGiftTo(View view, ExchangeParticipant participantSender) {
    if (null == participantSender) {
      return;
    }
    bindGiftStatus(false, view, participantSender);
  }

  /**
   * Two participants are in play: the parameter is the card's person, and this.participant is the
   * screen's participant. With isFrom, this.participant is the sender and the card's person the
   * receiver; otherwise the roles swap. Carrier, tracking and notes always come from the sender,
   * while the received flag, thank-you text and image come from the receiver.
   */
  private void bindGiftStatus(
      boolean isFrom, final View view, ExchangeParticipant participant
  ) {
    TextView textViewGiftFromOrTo = view.findViewById(R.id.textViewGiftFromOrTo);
    textViewGiftFromOrTo.setText(
        getString(isFrom ? R.string.gift_from : R.string.gift_to, this.participant.firstName));
    int statusIconResId;
    // A gift counts as sent if the sender marked it sent or the receiver marked it received. For
    // example, in the from card, a card person with hasReceivedGift true shows "Was Sent" even
    // when this.participant.hasGiftBeenSent is false.
    if (isFrom
        ? participant.hasReceivedGift || this.participant.hasGiftBeenSent
        : this.participant.hasReceivedGift || participant.hasGiftBeenSent) {
      ((TextView) view.findViewById(R.id.textViewSentStatus)).setText("Was Sent");

      final String shippingCompany = isFrom ? this.participant.giftShippingCompany : participant.giftShippingCompany;
      // A null or empty carrier is shown as "Other".
      if (TextUtils.isEmpty(shippingCompany)) {
        ((TextView) view.findViewById(R.id.textViewCarrierValue)).setText("Other");
      } else {
        ((TextView) view.findViewById(R.id.textViewCarrierValue)).setText(shippingCompany);
      }
      final TextView textViewTrackingValue = view.findViewById(R.id.textViewTrackingValue);
      String trackingNumberString =
          isFrom ? this.participant.giftTrackingNumber : participant.giftTrackingNumber;
      // A missing tracking number shows "Not Provided" in one text color, and a present number
      // shows in another. No click handler is set for it here.
      if (TextUtils.isEmpty(trackingNumberString)) {
        textViewTrackingValue.setText("Not Provided");
        textViewTrackingValue.setTextColor(Color.parseColor("#333333"));
      } else {
        textViewTrackingValue.setText(trackingNumberString);
        textViewTrackingValue.setTextColor(Color.parseColor("#0000ff"));
      }
      final String giftShippingNotes =
          isFrom ? this.participant.giftShippingNotes : participant.giftShippingNotes;
      // The notes label, value and separator are only ever made visible here, never hidden, so
      // without notes they keep their layout visibility.
      if (!TextUtils.isEmpty(giftShippingNotes)) {
        view.findViewById(R.id.textViewNotesLabel).setVisibility(View.VISIBLE);
        final TextView textViewNotesValue = view.findViewById(R.id.textViewNotesValue);
        textViewNotesValue.setText(giftShippingNotes);
        textViewNotesValue.setVisibility(View.VISIBLE);
        view.findViewById(R.id.viewSeparator4).setVisibility(View.VISIBLE);
      }
      // This gives three states. Not sent shows the circle_red icon. Sent but not received shows
      // circle_yellow. Received shows the received icon, colors the header and reveals the
      // thank-you block.
      if (isFrom ? participant.hasReceivedGift : this.participant.hasReceivedGift) {
        textViewGiftFromOrTo.setBackgroundColor(Color.parseColor("#39b54a"));
        statusIconResId = R.drawable.exch_org_person_gift_status_icon_sent_received;
        ((TextView) view.findViewById(R.id.textViewReceivedStatus)).setText("Was Received");
        final TextView thankYouView = view.findViewById(R.id.textViewThankYou);
        final String thankYouText =
            isFrom ? participant.thankYouText : this.participant.thankYouText;
        if (TextUtils.isEmpty(thankYouText)) {
          thankYouView.setText("NO Message Posted");
        } else {
          thankYouView.setText(thankYouText);
        }
        String imageUrl = isFrom ? participant.imageUrl : this.participant.imageUrl;
        // An image URL containing "missing-image" is treated as no photo, so the thank-you image
        // view stays as laid out.
        if (!TextUtils.isEmpty(imageUrl)
            && !imageUrl.contains("missing-image")
        ) {
          final ImageView imageViewThankYouPhoto = view.findViewById(R.id.imageViewThankYouPhoto);
          KeyboardUtils.loadImage(imageUrl, 1, imageViewThankYouPhoto, true);
          imageViewThankYouPhoto.setOnClickListener(
              v -> openPhotoViewer(imageUrl, v));
          imageViewThankYouPhoto.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.constraintLayoutWasReceived).setVisibility(View.VISIBLE);
      } else {
        statusIconResId = R.drawable.circle_yellow;
        ((TextView) view.findViewById(R.id.textViewReceivedStatus)).setText("Not Received");
      }
      view.findViewById(R.id.constraintLayoutWasSent).setVisibility(View.VISIBLE);
      view.findViewById(R.id.constraintLayoutReceivedStatus).setVisibility(View.VISIBLE);
    } else {
      statusIconResId = R.drawable.circle_red;
      ((TextView) view.findViewById(R.id.textViewSentStatus)).setText("Not Sent");
    }
    ((ImageView) view.findViewById(R.id.imageViewStatus)).setImageResource(statusIconResId);
    // The button label depends on the card, but both cards call the same showDrawPanel, which acts
    // only on views inside this card.
    Button buttonShowDrawOrFrom = view.findViewById(R.id.buttonShowDrawOrFrom);
    buttonShowDrawOrFrom.setText(isFrom ? "Show Draw" : "Show From");
    buttonShowDrawOrFrom.setOnClickListener(
        v -> showDrawPanel(view, v));

    // photo
    final ImageView imageViewPhoto = view.findViewById(R.id.imageViewPhoto);
    KeyboardUtils.loadImage(participant.photoUrl, imageViewPhoto, R.dimen.person_list_icon);
    ((TextView) view.findViewById(R.id.textViewFullName)).setText(participant.fullName);
    ((TextView) view.findViewById(R.id.textViewEmail)).setText(participant.email);
    view.findViewById(R.id.buttonHide).setOnClickListener(
        v -> hideDrawPanel(view, v));
    // Only cards with a matching entry reach this point, so only those are made visible and faded
    // in.
    view.setVisibility(View.VISIBLE);
    view.animate().alpha(1.0f);
  }

  /**
   * The tapped image is passed as the shared element under the name "sharedImageView" for the
   * scene transition into PhotoViewerActivity.
   */
  private void openPhotoViewer(String finalImageUrl, View v) {
    ActivityOptionsCompat options;
    options = ActivityOptionsCompat.makeSceneTransitionAnimation(
        requireActivity(), v,
        "sharedImageView"
    );
    PhotoViewerActivity.start(v.getContext(), options.toBundle(),
        finalImageUrl
    );
  }

  /**
   * Swaps the card's hidden panel for its visible one. hideDrawPanel does the reverse. The panel
   * being hidden gets alpha 0, so its next reveal animates from transparent; the click view v is
   * unused.
   */
  private static void showDrawPanel(View viewLayoutDrawFrom, View v) {
    final View constraintLayoutHidden = viewLayoutDrawFrom.findViewById(R.id.constraintLayoutHidden);
    constraintLayoutHidden.setVisibility(View.GONE);
    constraintLayoutHidden.setAlpha(0.0f);
    final View includeContent = viewLayoutDrawFrom.findViewById(R.id.constraintLayoutVisible);
    includeContent.setVisibility(View.VISIBLE);
    includeContent.animate().alpha(1.0f);
  }

  private static void hideDrawPanel(View viewLayoutDrawFrom, View v) {
    final View constraintLayoutVisible = viewLayoutDrawFrom.findViewById(R.id.constraintLayoutVisible);
    constraintLayoutVisible.setVisibility(View.GONE);
    constraintLayoutVisible.setAlpha(0.0f);
    final View includeContent = viewLayoutDrawFrom.findViewById(R.id.constraintLayoutHidden);
    includeContent.setVisibility(View.VISIBLE);
    includeContent.animate().alpha(1.0f);
  }
}
