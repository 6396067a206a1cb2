/*
 * Shows the participants handed in through its arguments in a vertical list. newInstance stores
 * the list in the arguments, and each time the view is created a new ParticipantAdapter receives
 * those items.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * One tab of the participants screen: the people with one reply.
 */
public class ParticipantListFragment extends BaseFragment {
    /**
     * Set by ParticipantListFragment_ViewBinding and used only in onViewCreated.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public static ParticipantListFragment newInstance(ArrayList<ExchangeParticipant> participants) {
        ParticipantListFragment fragment = new ParticipantListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("participants", participants);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_participant_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is read back from the arguments, so it is the same after the fragment is
        // recreated.
        ArrayList<ExchangeParticipant> participants = requireArguments().getParcelableArrayList("participants");
        ParticipantAdapter adapter = new ParticipantAdapter();
        adapter.setItems(participants, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
