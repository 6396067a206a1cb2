/*
 * Shows one filtered list of an exchange's participants, with in-list search, a row for messaging
 * that group, and navigation to a chosen participant. newInstance packs the exchange as JSON and
 * the filter number into the arguments, and onCreate unpacks them before any loading. That way
 * exchange and filter are already set when loadPage, the toolbar and the send row read them.
 * loadPage only fires a request; the list is filled later, when the matching response arrives on
 * the event bus in onEvent. An exchange update event swaps the held exchange and refreshes the
 * toolbar title.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.participantdetails.ParticipantDetailsActivity;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.GetExchangeParticipantsFilteredResponse;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.SendMessageActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;

import core.ExchangeEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

import androidx.recyclerview.widget.DividerItemDecoration;
import utils.JsonHelper;
import utils.ParticipantUtils;
import i6.DialogHelper;

public class ParticipantsFragmentWithSearch extends RecyclerFragmentWithSearch<ExchangeParticipant, ParticipantAdapter> {
    @BindView(R.id.participants_send_to)
    TextView sendToView;
    @BindView(R.id.participants_send_to_wrapper)
    View sendToWrapper;
    /**
     * Exchange decoded from the "data" argument in onCreate; it is replaced whenever an
     * ExchangeUpdatedEvent arrives.
     */
    protected ExchangeObjectsModel exchange;
    /**
     * Participant filter number from the "FILTER" argument; it picks the request, the toolbar
     * title and whether the send row is shown.
     */
    private int filter;
    public static ParticipantsFragmentWithSearch newInstance(
            ExchangeObjectsModel exchange, int filter) {
        // The keys "data" and "FILTER" must match the ones read back in onCreate, or the new
        // fragment starts without its exchange or filter.
        Bundle bundle = new Bundle();
        bundle.putString("data", JsonHelper.converter.toJson(exchange));
        bundle.putInt("FILTER", filter);
        ParticipantsFragmentWithSearch f;
        // filters 6 and 11 are shown by the filtered variant
        if(filter == 6
                || 11 == filter){
            f= new ParticipantsFilteredFragment();
        }else
            f=  new ParticipantsFragmentWithSearch();
        f.setArguments(bundle);
        return f;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_participants_with_search;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected  LinearLayoutManager createLayoutManager(){
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
    }
    @Override
    protected void loadPage(int offset, int limit) {
        // Nothing is returned here; the result comes back as a
        // GetExchangeParticipantsFilteredResponse tagged with getRequestTag() and is handled in
        // onEvent.
        AdminApi.getInstance().getParticipantsFiltered(
                getRequestTag(),
                exchange.exchange.oldExchangeId, filter);
    }

    @Override
    public void onSearchOpened() {
        // Search starts and narrows inside the adapter, so typing sends no new request.
        getAdapter().startSearch();
    }

    @Override
    public void onSearchQueryChanged(String query) {
        getAdapter().filter(query);
    }

    @Override
    protected  ParticipantAdapter createAdapter() {
        return new ParticipantAdapter();
    }

    @Override
    protected  void onItemClick(View view,int position, ExchangeParticipant participant) {

        // Organizers and assistants get the participant details screen; everyone else gets the
        // friend profile, built from a Person whose FirstName holds the participant's full name.
        if (exchange.isOrganizerOrAssistant()) {
            ParticipantDetailsActivity.start(getContext(), exchange, participant);
        } else {
            Person person = new Person();
            person.FirstName = participant.fullName;
            person.ImageUrl = participant.photoUrl;
            person.Id = participant.personId;
            person.IsCurrentUserFollowing = participant.isCurrentUserFollowing;
            getParentCallback().showFragment(
                    FriendProfileLandingFragment.newInstance(person),
                    true);
        }
    }

    @Override
    protected ToolbarConfig getToolbarConfig(){
        return new ToolbarConfig(false, ParticipantUtils.getFilterTitle(filter));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.participants_send_to_wrapper)
    public void onClickSend(){
        SendMessageActivity.launch(getContext(), filter, exchange);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        String data = bundle.getString("data");
        exchange = JsonHelper.converter.fromJson(data, ExchangeObjectsModel.class);
        filter = bundle.getInt("FILTER");
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(
            GetExchangeParticipantsFilteredResponse participants){
        // Responses tagged for another requester are ignored, so fragments listening on the same
        // bus don't fill each other's lists.
        if(getRequestTag().equals(participants.requester)){
            DialogHelper.hideProgress();
            if(participants.Succeeded){
                showItems(participants.participants, true);
            }
            else {
                Toast.makeText(getContext(), "Could not reach server", Toast.LENGTH_SHORT).show();
                // On failure the fragment removes itself by popping the back stack after the
                // toast.
                getFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When this filter group can't be messaged, the whole send row is hidden rather than left
        // empty.
        if(ParticipantUtils.canSendTo(filter,exchange))
            sendToView.setText(ParticipantUtils.getFilterTitle(filter));
        else
            sendToWrapper.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeUpdatedEvent event) {
        exchange = event.exchange;
        // getActivity() is checked first because requireActivity() throws when the fragment is
        // detached, and bus events can still arrive then.
        if(getActivity() != null)
            ((BaseActivity) requireActivity()).setToolbarTitle(
                    getToolbarConfig());
    }

    @Override
    public void onSearchClosed() {
    }
}
