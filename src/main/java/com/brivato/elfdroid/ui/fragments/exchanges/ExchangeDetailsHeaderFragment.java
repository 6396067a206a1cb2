/*
 * Shows the header area of an exchange details screen and routes taps on its joined and pending
 * counts to a participant list. The exchange arrives as JSON in the "data" argument that
 * newInstance stores, and onCreate parses it once. Header contents come separately through
 * setHeaderData, which may run before or after the view exists. The data is therefore kept in a
 * field and applied by whichever of setHeaderData or onViewCreated runs once both the data and the
 * view are present.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.views.exchanges.ExchangeHeader;

import utils.JsonHelper;

public class ExchangeDetailsHeaderFragment extends BaseFragment {
    @BindView(R.id.exchange_detail_header)
    ExchangeHeader exchangeHeader;

    /**
     * Computed once in onCreate from the parsed exchange; decides which participant list a tap
     * opens.
     */
    private boolean organizerOrAssistant;
    private ExchangeHeader.HeaderData headerData;
    private ExchangeObjectsModel exchange;

    public static ExchangeDetailsHeaderFragment newInstance(String dataJson) {
        ExchangeDetailsHeaderFragment f = new ExchangeDetailsHeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", dataJson);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Stores the data and pushes it to the view at once only if the view is bound. exchangeHeader
     * is null before binding and after unbind; when the view is bound later, onViewCreated applies
     * the stored copy.
     */
    public void setHeaderData(ExchangeHeader.HeaderData headerData) {
        this.headerData = headerData;

        if (exchangeHeader != null) {
            exchangeHeader.setData(headerData);
        }
    }

    @OnClick(R.id.joined_people)
    public void onClickJoinedPeople() {
        // Organizers and assistants get the searchable list. Other users get the plain list only
        // when the group's member list is not hidden; otherwise the tap does nothing. Each
        // destination receives its own fixed integer, and the joined and pending handlers pass
        // different ones.
        if (organizerOrAssistant) {
            getParentCallback().showFragment(ParticipantsFragmentWithSearch.newInstance(exchange, 4), true);
        } else if (!exchange.group.isMemberListHidden) {
            getParentCallback().showFragment(ExchangeParticipantsFragment.newInstance(exchange, 0), true);
        }
    }

    @OnClick(R.id.pending_people)
    public void onClickPendingPeople() {
        if (organizerOrAssistant) {
            getParentCallback().showFragment(ParticipantsFragmentWithSearch.newInstance(exchange, 6), true);
        } else if (!exchange.group.isMemberListHidden) {
            getParentCallback().showFragment(ExchangeParticipantsFragment.newInstance(exchange, 1), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments, so instances are
        // expected to come from newInstance.
        Bundle bundle = requireArguments();
        String dataJson = bundle.getString("data");
        exchange = JsonHelper.converter.fromJson(dataJson, ExchangeObjectsModel.class);
        organizerOrAssistant = exchange.isOrganizerOrAssistant();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (headerData != null) {
            exchangeHeader.setData(headerData);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_details_header;
    }
}
