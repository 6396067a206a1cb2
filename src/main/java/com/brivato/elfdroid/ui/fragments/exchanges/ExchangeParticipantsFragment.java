/*
 * Lists an exchange's participants in three tabs, joined, pending and declined, chosen with a
 * ListSwitch. onCreate rebuilds the exchange from the "data" argument. onViewCreated selects the
 * starting tab, listens for tab changes and asks AdminApi for the participant lists, tagged with
 * this fragment's request tag. The answer arrives on the event bus as a
 * GetExchangeParticipantsResponse; a matching one is copied into the three lists, and
 * showSelectedTab puts a ParticipantListFragment for the current tab into the content area. Tab
 * changes before the answer arrives show nothing because the lists are still null.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.GetExchangeParticipantsResponse;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.views.ListSwitch;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ExchangeParticipantsFragment extends BaseFragment {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.list_switch)
    ListSwitch listSwitch;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    private ExchangeObjectsModel exchange;
    private ArrayList<ExchangeParticipant> joinedParticipants;
    private ArrayList<ExchangeParticipant> pendingParticipants;
    private ArrayList<ExchangeParticipant> declinedParticipants;
    /**
     * Tab index: 0 is joined, 1 is pending and any other value is declined.
     */
    private int selectedTab = 0;

    public static ExchangeParticipantsFragment newInstance(ExchangeObjectsModel exchange, int selectedTab) {
        final Bundle bundle = new Bundle();
        bundle.putString("data", JsonHelper.converter.toJson(exchange));
        // Read back in onViewCreated to choose the first tab.
        bundle.putInt("SELECTED", selectedTab);
        final ExchangeParticipantsFragment f = new ExchangeParticipantsFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, exchange.exchange.title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_participants;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        String datajson = bundle.getString("data");
        exchange = JsonHelper.converter.fromJson(datajson, ExchangeObjectsModel.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetExchangeParticipantsResponse e) {
        // Every subscriber receives each posted response, so only one whose requester equals this
        // fragment's tag is handled.
        if (getRequestTag().equals(e.requester)) {
            // A response that arrives after the view is gone is dropped, since viewSwitcher is
            // null once the binding is cleared.
            if (viewSwitcher == null)
                return;

            if (e.Succeeded) {
                // Each list is copied into a new ArrayList before it is stored, so this fragment
                // keeps its own list objects apart from the event's.
                joinedParticipants = new ArrayList<>(e.joined);
                pendingParticipants = new ArrayList<>(e.pending);
                declinedParticipants = new ArrayList<>(e.declined);
                showSelectedTab();
                // After the current tab is filled, the switcher shows its second child.
                ViewUtils.setDisplayedChild(viewSwitcher, 1);
            } else {
                Toast.makeText(getContext(), "Could not get participants.", Toast.LENGTH_SHORT).show();
                // On failure only the progress bar is hidden; the switcher stays on its first
                // child.
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectedTab = getArguments().getInt("SELECTED");
        listSwitch.selectTab(selectedTab);
        listSwitch.setOnSelectionChangedListener(new ListSwitch.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int index) {
                selectedTab = index;
                showSelectedTab();
            }
        });
        // The request uses oldExchangeId; the tag from getRequestTag() is what lets onEvent
        // recognize the reply.
        AdminApi.getInstance().requestExchangeParticipants(getRequestTag(), exchange.exchange.oldExchangeId);
    }

    private void showSelectedTab() {
        // Each branch replaces the content area only when its list is loaded; for example, tab 2
        // or any larger index shows the declined list.
        if (selectedTab == 0) {
            if (joinedParticipants != null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.content, ParticipantListFragment.newInstance(joinedParticipants))
                        .commit();
            }
        } else if (selectedTab == 1) {
            if (pendingParticipants != null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.content, ParticipantListFragment.newInstance(pendingParticipants))
                        .commit();
            }
        } else {
            if (declinedParticipants != null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.content, ParticipantListFragment.newInstance(declinedParticipants))
                        .commit();
            }
        }
    }
}
