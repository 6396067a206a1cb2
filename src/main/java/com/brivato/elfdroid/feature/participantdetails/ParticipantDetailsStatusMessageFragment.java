/*
 * Shows one exchange participant's status message, choosing an icon, text and which extra panels
 * appear from the participant's reply flags, the exchange's draw state and the participant's draw
 * person. The exchange model travels through the arguments as JSON and the participant as a
 * Parcelable; onCreate restores both and onViewCreated renders once the views exist. Accept and
 * decline response events change the participant's flags and render again, so updateStatus can run
 * many times on one view and must move panels both in and out.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.assignrecipient.AssignRecipientActivity;
import com.brivato.elfdroid.models.http.AcceptExchangeForParticipantResponse;
import com.brivato.elfdroid.models.http.DeclineExchangeForParticipantResponse;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.JsonHelper;

public class ParticipantDetailsStatusMessageFragment extends BaseFragment {

    @BindView(R.id.imageViewStatus)
    ImageView imageViewStatus;
    @BindView(R.id.textViewStatus)
    TextView textViewStatus;
    @BindView(R.id.linearLayoutNotDrawn)
    LinearLayout linearLayoutNotDrawn;
    @BindView(R.id.textViewDrawDate)
    TextView textViewDrawDate;
    @BindView(R.id.textViewCheckBackThenToSeeDrawDetailsFor)
    TextView textViewCheckBackThenToSeeDrawDetailsFor;
    @BindView(R.id.buttonAssignNow)
    Button buttonAssignNow;

    private ExchangeObjectsModel exchangeObjects;
    private ExchangeParticipant participant;

    public static ParticipantDetailsStatusMessageFragment newInstance(
            ExchangeObjectsModel exchangeObjects,
            ExchangeParticipant participant) {
        ParticipantDetailsStatusMessageFragment fragment = new ParticipantDetailsStatusMessageFragment();
        Bundle arguments = new Bundle();
        // The keys written here must match the ones read in onCreate; the model goes in as a JSON
        // string, the participant as a Parcelable.
        arguments.putString("data", JsonHelper.converter.toJson(exchangeObjects));
        arguments.putParcelable("ExchangeParticipants", participant);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_participant_details_status_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String data = arguments.getString("data");
        exchangeObjects = JsonHelper.converter.fromJson(data, ExchangeObjectsModel.class);
        participant = arguments.getParcelable("ExchangeParticipants");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rendering waits until here because updateStatus writes to the bound views, which do not
        // exist yet in onCreate.
        updateStatus();
    }

    /**
     * Branches are tested in order, so earlier ones win: a participant with isResponded false gets
     * the not-replied text even if the exchange has drawn. The unassigned branch needs a reply, no
     * decline, a drawn exchange and drawPersonId 0; for a drawn exchange with drawPersonId 12 no
     * branch runs and the views keep their state.
     */
    private void updateStatus() {
        if (!participant.isResponded) {
            imageViewStatus.setImageResource(R.drawable.exch_person_status_msg_did_not_rsvp);
            textViewStatus.setText(getString(R.string.has_not_yet_replied, participant.firstName));
            fadeOutNotDrawnLayout();
        } else if (participant.isDeclined) {
            imageViewStatus.setImageResource(R.drawable.exch_person_status_msg_did_not_rsvp);
            textViewStatus.setText(getString(R.string.is_not_participating, participant.firstName));
            buttonAssignNow.setVisibility(View.GONE);
            fadeOutNotDrawnLayout();
        } else if (!exchangeObjects.exchange.hasDrawn) {
            imageViewStatus.setImageResource(R.drawable.exch_person_status_msg_not_drawn);
            textViewStatus.setText(R.string.names_have_not_been_drawn_yet);
            textViewDrawDate.setText(exchangeObjects.drawDateAsString("MMM d, yyyy"));
            textViewCheckBackThenToSeeDrawDetailsFor
                    .setText(getString(R.string.check_back_then_to_see_draw_details_for, participant.firstName));
            linearLayoutNotDrawn.setVisibility(View.VISIBLE);
            // Fades the panel toward alpha 1; fadeOutNotDrawnLayout reverses this when a later
            // render lands in another branch.
            linearLayoutNotDrawn.animate().alpha(1);
        } else if (participant.drawPersonId == 0) {
            imageViewStatus.setImageResource(R.drawable.exch_person_status_msg_unassigned);
            textViewStatus.setText(getString(R.string.is_unassigned, participant.firstName));
            // The button is only ever made visible here; only the declined branch hides it
            // again.
            buttonAssignNow.setVisibility(View.VISIBLE);
            buttonAssignNow.animate().alpha(1);
            fadeOutNotDrawnLayout();
        }
    }

    /**
     * Does nothing when the panel is already hidden, so repeated renders start no new fade;
     * otherwise it reaches alpha 0 first and only then becomes GONE, keeping its space until the
     * fade ends.
     */
    private void fadeOutNotDrawnLayout() {
        if (linearLayoutNotDrawn.getVisibility() == View.VISIBLE) {
            linearLayoutNotDrawn.animate().alpha(0).withEndAction(
                    () -> hideNotDrawnLayout());
        }
    }

    private void hideNotDrawnLayout() {
        linearLayoutNotDrawn.setVisibility(View.GONE);
    }

    @OnClick(R.id.buttonAssignNow)
    void onClickAssignNow() {
        // The user id comes from exchangeObjects.participant, not from the participant field shown
        // here, which is passed last.
        AssignRecipientActivity.start(
                getActivity(),
                exchangeObjects.exchange.oldExchangeId,
                exchangeObjects.exchange.exchangeId,
                exchangeObjects.participant.user.userId,
                participant);
    }

    /**
     * Delivered on the main thread so it can touch views; after marking the participant accepted,
     * the render picks the not-drawn or unassigned branch, or none, from the exchange and
     * drawPersonId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AcceptExchangeForParticipantResponse response) {
        participant.isResponded = true;
        participant.isAccepted = true;
        participant.isDeclined = false;
        updateStatus();
    }

    /**
     * Marking the participant declined makes the render take the declined branch, which hides the
     * assign button and fades out the not-drawn panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeclineExchangeForParticipantResponse response) {
        participant.isResponded = true;
        participant.isAccepted = false;
        participant.isDeclined = true;
        updateStatus();
    }
}
