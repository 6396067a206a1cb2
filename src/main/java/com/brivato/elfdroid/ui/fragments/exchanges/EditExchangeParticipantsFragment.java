/*
 * Shows how many participants of one exchange fall into each category, and opens a filtered
 * participant list when a non-empty category is tapped. The exchange arrives as JSON in the "data"
 * argument and is parsed in onCreate. An ExchangeUpdatedEvent delivered on the main thread can
 * replace it later. updateCounts writes every count from the current model into the bound views;
 * it runs from onViewCreated and from the event, and does nothing while the views are unbound.
 * onCategorySelected turns the tapped view's id into a category number and hands that number and
 * the model to ParticipantsFragmentWithSearch, while the invite button passes the re-serialized
 * model to ExchangeInviteActivity.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel;
import com.brivato.elfdroid.ui.ExchangeInviteActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import core.ExchangeEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class EditExchangeParticipantsFragment extends BaseFragment {

    /**
     * Set from the "data" argument in onCreate and replaced in onEvent. Every count, every click
     * check and the invite launch read whichever model is current, so it must be set before any
     * view callback runs.
     */
    private ExchangeObjectsModel exchangeModel;

    @BindView(R.id.participant_accepted_count)
    TextView acceptedCountView;

    @BindView(R.id.participant_accepted)
    View acceptedView;

    @BindView(R.id.participant_all_count)
    TextView allCountView;

    @BindView(R.id.participant_all)
    View allView;

    @BindView(R.id.participant_declined_count)
    TextView declinedCountView;

    @BindView(R.id.participant_declined)
    View declinedView;

    /**
     * Row container for the count in textViewUnassigned. Tapping it opens category 9, and it is
     * hidden until the exchange has drawn.
     */
    @BindView(R.id.frameLayoutUnassigned)
    View frameLayoutUnassigned;

    @BindView(R.id.participant_missing_address_count)
    TextView missingAddressCountView;

    @BindView(R.id.participant_missing_address)
    View missingAddressView;

    @BindView(R.id.participant_missing_wish_list_count)
    TextView missingWishListCountView;

    @BindView(R.id.participant_missing_wish_list)
    View missingWishListView;

    @BindView(R.id.participant_mark_as_received_count)
    TextView markAsReceivedCountView;

    @BindView(R.id.participant_mark_as_received)
    View markAsReceivedView;

    @BindView(R.id.participant_mark_as_no_shown_count)
    TextView markAsNoShowCountView;

    @BindView(R.id.participant_mark_as_no_shown)
    View markAsNoShowView;

    @BindView(R.id.participant_mark_as_sent_count)
    TextView markAsSentCountView;

    @BindView(R.id.participant_mark_as_sent)
    View markAsSentView;

    @BindView(R.id.participant_not_mark_as_received_count)
    TextView notMarkAsReceivedCountView;

    @BindView(R.id.participant_not_mark_as_received)
    View notMarkAsReceivedView;

    @BindView(R.id.participant_not_mark_as_sent_count)
    TextView notMarkAsSentCountView;

    /**
     * Despite its name this is the row container for notMarkAsSentCountView, used as the click
     * target and for the hasDrawn visibility.
     */
    @BindView(R.id.participant_not_mark_as_sent)
    View notMarkAsSent;

    @BindView(R.id.participant_pending_count)
    TextView pendingCountView;

    @BindView(R.id.participant_pending)
    View pendingView;

    /**
     * Shows latecomersCount, the same value that decides whether frameLayoutUnassigned opens a
     * list.
     */
    @BindView(R.id.participant_unassigned_count)
    TextView textViewUnassigned;

    @BindView(R.id.frameLayoutWillShipInternationally)
    View frameLayoutWillShipInternationally;

    @BindView(R.id.textViewWillShipInternationally)
    TextView textViewWillShipInternationally;

    @BindView(R.id.frameLayoutWillNotShipInternationally)
    View frameLayoutWillNotShipInternationally;

    @BindView(R.id.textViewWillNotShipInternationally)
    TextView textViewWillNotShipInternationally;

    /**
     * Stores the raw exchange JSON under the "data" key that onCreate reads. The string is not
     * parsed until onCreate runs.
     */
    public static EditExchangeParticipantsFragment newInstance(String exchangeJson) {
        Bundle args = new Bundle();
        args.putString("data", exchangeJson);
        EditExchangeParticipantsFragment fragment = new EditExchangeParticipantsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Exchange Participants");
    }

    @OnClick({
            R.id.frameLayoutUnassigned,
            R.id.participant_missing_address,
            R.id.participant_missing_wish_list,
            R.id.participant_accepted,
            R.id.participant_declined,
            R.id.participant_pending,
            R.id.participant_mark_as_received,
            R.id.participant_not_mark_as_received,
            R.id.participant_not_mark_as_sent,
            R.id.participant_mark_as_no_shown,
            R.id.participant_mark_as_sent,
            R.id.participant_all,
            R.id.frameLayoutWillShipInternationally,
            R.id.frameLayoutWillNotShipInternationally,
    })
    public void onCategorySelected(View view) {
        // Stays 0 only for an id the switch does not list, and the final check turns that into a
        // no-op.
        int category = 0;
        ExchangeStatsModel stats = exchangeModel.stats;
        // Pending is not stored but derived as invited minus accepted minus declined: 10 invited,
        // 6 accepted and 1 declined gives 3. updateCounts derives it the same way, so the tap
        // check matches the number on screen.
        int pendingCount = (stats.invitedCount - stats.acceptedCount - stats.declinedCount);
        // Each case picks the category number for ParticipantsFragmentWithSearch and returns early
        // when that row's count is zero, so an empty list is never opened.
        switch (view.getId()) {
            case R.id.participant_accepted:
                category = 4;
                if (exchangeModel.stats.acceptedCount == 0) {
                    return;
                }
                break;
            case R.id.participant_pending:
                category = 6;
                if (pendingCount == 0) {
                    return;
                }
                break;
            case R.id.participant_declined:
                category = 5;
                if (exchangeModel.stats.declinedCount == 0) {
                    return;
                }
                break;
            case R.id.participant_missing_address:
                category = 10;
                if (exchangeModel.stats.noAddressCount == 0) {
                    return;
                }
                break;
            case R.id.participant_missing_wish_list:
                category = 18;
                if (exchangeModel.stats.noWishlistCount == 0) {
                    return;
                }
                break;
            case R.id.participant_all:
                category = 11;
                if (exchangeModel.stats.invitedCount == 0) {
                    return;
                }
                break;
            case R.id.participant_mark_as_sent:
                category = 14;
                if (exchangeModel.stats.sentGiftCount == 0) {
                    return;
                }
                break;
            case R.id.participant_not_mark_as_sent:
                category = 15;
                if (exchangeModel.stats.notSentGiftCount == 0) {
                    return;
                }
                break;
            case R.id.participant_mark_as_received:
                category = 16;
                if (exchangeModel.stats.receivedGiftCount == 0) {
                    return;
                }
                break;
            case R.id.participant_not_mark_as_received:
                category = 17;
                if (exchangeModel.stats.notReceivedCount == 0) {
                    return;
                }
                break;
            case R.id.participant_mark_as_no_shown:
                // No-show participants have no list to open
                return;
            case R.id.frameLayoutUnassigned:
                category = 9;
                if (exchangeModel.stats.latecomersCount == 0) {
                    return;
                }
                break;
            case R.id.frameLayoutWillShipInternationally:
                category = 20;
                if (exchangeModel.stats.willShipInternationallyCount == 0) {
                    return;
                }
                break;
            case R.id.frameLayoutWillNotShipInternationally:
                category = 21;
                // Because pending is invited minus accepted minus declined, the expression below
                // reduces to accepted minus willShipInternationallyCount. That is the same value
                // updateCounts shows on this row.
                int invitedCount = exchangeModel.stats.invitedCount;
                int staticsCount = exchangeModel.stats.willShipInternationallyCount;

                // For example, 10 invited, 4 will ship, 3 pending and 1 declined gives 2, so the list
                // opens.
                if (invitedCount - staticsCount - pendingCount - exchangeModel.stats.declinedCount == 0) {
                    return;
                }
                break;
        }
        // ParticipantsFragmentWithSearch receives the model object itself, not JSON, so it sees
        // any update already applied by onEvent.
        if (category != 0) {
            ParticipantsFragmentWithSearch fragment;
            fragment = ParticipantsFragmentWithSearch.newInstance(exchangeModel, category);
            getParentCallback().showFragment(fragment, true);
        }
    }

    @OnClick(R.id.participants_invite_more)
    public void onClickInviteMorePeople() {
        // Serializes the current model, including any update received through onEvent, rather than
        // reusing the original argument JSON.
        ExchangeInviteActivity.launch(getContext(), JsonHelper.converter.toJson(exchangeModel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was built without arguments, so instances must
        // come from newInstance.
        String exchangeJson = requireArguments().getString("data");
        exchangeModel = JsonHelper.converter.fromJson(exchangeJson, ExchangeObjectsModel.class);
    }

    /**
     * Runs on the main thread because it may touch views. The model is replaced even when no
     * activity is attached, so a later onViewCreated shows the new counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeUpdatedEvent event) {
        exchangeModel = event.exchange;

        // Without an attached activity the views may not exist, so only the model is updated.
        if (getActivity() != null) {
            updateCounts();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First fill of the counts once the view exists; later changes arrive through onEvent.
        updateCounts();
    }

    private void updateCounts() {
        // allCountView is null before binding and after unbind clears it. The binding sets and
        // clears all view fields together, so checking this one stands in for all of them.
        if (allCountView == null) {
            return;
        }

        ExchangeStatsModel stats = exchangeModel.stats;
        int invitedCount = stats.invitedCount;
        // Same derivation as in onCategorySelected, so a row shows 0 exactly when tapping it does
        // nothing.
        int pendingCount = (invitedCount - stats.acceptedCount - stats.declinedCount);
        allCountView.setText(Integer.toString(invitedCount));
        // Each category first gets its number as text, then its container, text view and value are
        // passed to ViewUtils.updateCountView.
        ViewUtils.updateCountView(allView, allCountView, exchangeModel.stats.invitedCount);

        acceptedCountView.setText(Integer.toString(exchangeModel.stats.acceptedCount));
        ViewUtils.updateCountView(acceptedView, acceptedCountView, exchangeModel.stats.acceptedCount);

        pendingCountView.setText(Integer.toString(pendingCount));
        ViewUtils.updateCountView(pendingView, pendingCountView, pendingCount);

        declinedCountView.setText(Integer.toString(exchangeModel.stats.declinedCount));
        ViewUtils.updateCountView(declinedView, declinedCountView, exchangeModel.stats.declinedCount);

        textViewUnassigned.setText(Integer.toString(exchangeModel.stats.latecomersCount));
        ViewUtils.updateCountView(frameLayoutUnassigned, textViewUnassigned, exchangeModel.stats.latecomersCount);

        missingAddressCountView.setText(Integer.toString(exchangeModel.stats.noAddressCount));
        ViewUtils.updateCountView(missingAddressView, missingAddressCountView, exchangeModel.stats.noAddressCount);

        missingWishListCountView.setText(Integer.toString(exchangeModel.stats.noWishlistCount));
        ViewUtils.updateCountView(missingWishListView, missingWishListCountView, exchangeModel.stats.noWishlistCount);

        markAsSentCountView.setText(Integer.toString(exchangeModel.stats.sentGiftCount));
        ViewUtils.updateCountView(markAsSentView, markAsSentCountView, exchangeModel.stats.sentGiftCount);

        notMarkAsSentCountView.setText(Integer.toString(exchangeModel.stats.notSentGiftCount));
        ViewUtils.updateCountView(notMarkAsSent, notMarkAsSentCountView, exchangeModel.stats.notSentGiftCount);

        markAsReceivedCountView.setText(Integer.toString(exchangeModel.stats.receivedGiftCount));
        ViewUtils.updateCountView(markAsReceivedView, markAsReceivedCountView, exchangeModel.stats.receivedGiftCount);

        notMarkAsReceivedCountView.setText(Integer.toString(exchangeModel.stats.notReceivedCount));
        ViewUtils.updateCountView(notMarkAsReceivedView, notMarkAsReceivedCountView, exchangeModel.stats.notReceivedCount);

        markAsNoShowCountView.setText(Integer.toString(exchangeModel.stats.noShowCount));
        ViewUtils.updateCountView(markAsNoShowView, markAsNoShowCountView, exchangeModel.stats.noShowCount);

        textViewWillShipInternationally.setText(String.valueOf(exchangeModel.stats.willShipInternationallyCount));
        ViewUtils.updateCountView(frameLayoutWillShipInternationally, textViewWillShipInternationally, exchangeModel.stats.willShipInternationallyCount);

        // Reduces to accepted minus will-ship: with 6 accepted and 4 willing to ship it shows 2,
        // and because that is non-zero a tap on the row opens the list.
        textViewWillNotShipInternationally.setText(String.valueOf(exchangeModel.stats.invitedCount - exchangeModel.stats.willShipInternationallyCount - pendingCount - exchangeModel.stats.declinedCount));
        ViewUtils.updateCountView(frameLayoutWillNotShipInternationally, textViewWillNotShipInternationally, exchangeModel.stats.invitedCount - exchangeModel.stats.willShipInternationallyCount - pendingCount - exchangeModel.stats.declinedCount);

        // Before the draw, six rows are hidden with GONE so they take no space: unassigned, sent,
        // not sent, received, not received and no-show. The response and shipping rows stay
        // visible either way.
        int visibility = exchangeModel.exchange.hasDrawn ? View.VISIBLE : View.GONE;
        frameLayoutUnassigned.setVisibility(visibility);
        markAsSentView.setVisibility(visibility);
        notMarkAsSent.setVisibility(visibility);
        markAsReceivedView.setVisibility(visibility);
        notMarkAsReceivedView.setVisibility(visibility);
        markAsNoShowView.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the _ViewBinding class looks up, because all those
        // lookups are required.
        return R.layout.fragment_edit_exchange_participants;
    }
}
