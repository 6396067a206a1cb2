/*
 * Shows the closing confirmation screen with the RSVP deadline, draw date and exchange date taken
 * from the ExchangeDetails in its arguments, and forwards each of its four buttons to the host
 * activity through CongratulationsListener. The toolbar is hidden while the fragment is shown and
 * shown again when its view is destroyed. An app-rating prompt is offered once the view is filled.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeDetails;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import rating.AppRatingManager;

public class CreateExchangeCongratulationsFragment extends BaseFragment {
    @BindView(R.id.textViewRsvpDeadline)
    TextView textViewRsvpDeadline;
    @BindView(R.id.textViewDrawNamesDate)
    TextView textViewDrawNamesDate;
    @BindView(R.id.textViewGiftExchangeDate)
    TextView textViewGiftExchangeDate;

    /**
     * The host activity, cast in onAttach; a host that does not implement CongratulationsListener
     * fails there with ClassCastException.
     */
    private CongratulationsListener listener;

    private static final String EXCHANGE_DETAILS = "exchangeDetails";

    /**
     * The details go into a Parcelable argument, so they survive fragment recreation.
     */
    public static CreateExchangeCongratulationsFragment newInstance(ExchangeDetails exchangeDetails) {
        CreateExchangeCongratulationsFragment fragment = new CreateExchangeCongratulationsFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXCHANGE_DETAILS, exchangeDetails);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (CongratulationsListener) context;
    }

    @OnClick(R.id.buttonCreateYourWishList)
    void onClickCreateYourWishList() {
        listener.onCreateYourWishList();
    }

    @OnClick(R.id.buttonGoToGiftExchange)
    void onClickGoToGiftExchange() {
        listener.onGoToGiftExchange();
    }

    @OnClick(R.id.buttonInviteMorePeople)
    void onClickInviteMorePeople() {
        listener.onInviteMorePeople();
    }

    @OnClick(R.id.buttonSetDrawRestrictions)
    void onClickSetDrawRestrictions() {
        listener.onSetDrawRestrictions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The toolbar is hidden here and again in onViewCreated; onDestroyView shows it again.
        super.onCreate(savedInstanceState);
        ((BaseActivity) requireActivity()).hideToolbar();
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) requireActivity()).showToolbar();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) requireActivity()).hideToolbar();

        Bundle args = getArguments();
        // The arguments must come from newInstance; a fragment built any other way has none and
        // fails here.
        ExchangeDetails exchangeDetails = (ExchangeDetails) args.getParcelable(EXCHANGE_DETAILS);

        // All three dates use M/d/yyyy, so the month and day carry no leading zeros; the draw date
        // is formatted by ExchangeDetails itself.
        textViewRsvpDeadline.setText(exchangeDetails.SignUpDeadline.toString("M/d/yyyy"));
        textViewDrawNamesDate.setText(exchangeDetails.drawDateAsString("M/d/yyyy"));
        textViewGiftExchangeDate.setText(exchangeDetails.ExchangeDate.toString("M/d/yyyy"));

        // The rating prompt is given this fragment's manager and host activity.
        AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_congratulations;
    }
}
