/*
 * Shows a participant's name and hosts two child screens, a status message and a draw status,
 * built from the exchange data passed in. newInstance puts the exchange JSON and the participant
 * parcel in the arguments, onCreate reads them back, and onViewCreated adds the children once.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import utils.JsonHelper;

/**
 * One participant as the organizer sees them: their reply and draw status, then who gives to them
 * and whom they give to.
 */
public class ParticipantDetailsFragment extends BaseFragment {
    /**
     * Set by ParticipantDetailsFragment_ViewBinding.
     */
    @BindView(R.id.textViewParticipantName)
    TextView textViewParticipantName;

    private ExchangeObjectsModel exchangeObjects;
    private ExchangeParticipant participant;

    public static ParticipantDetailsFragment newInstance(String dataJson, ExchangeParticipant participant) {
        ParticipantDetailsFragment fragment = new ParticipantDetailsFragment();
        Bundle args = new Bundle();
        args.putString("data", dataJson);
        args.putParcelable("ExchangeParticipants", participant);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_old_participant_details;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        // Reads participant, which onCreate sets, so the arguments must already have been parsed.
        return new ToolbarConfig(true, participant.fullName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // The exchange data arrives as JSON and is parsed on every creation, recreation included.
        exchangeObjects = JsonHelper.converter.fromJson(args.getString("data"), ExchangeObjectsModel.class);
        participant = args.getParcelable("ExchangeParticipants");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewParticipantName.setText(participant.fullName);
        // After recreation the child fragment manager restores both children itself; adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            // Both children are added in one transaction; the draw-status child gets only the old
            // exchange id, while the status child gets all the parsed data.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frameLayoutStatusMessage,
                            ParticipantDetailsStatusMessageFragment.newInstance(exchangeObjects, participant))
                    .add(R.id.frameLayoutDrawStatus,
                            ParticipantDetailsDrawStatusFragment.newInstance(exchangeObjects.exchange.oldExchangeId, participant))
                    .commit();
        }
    }
}
