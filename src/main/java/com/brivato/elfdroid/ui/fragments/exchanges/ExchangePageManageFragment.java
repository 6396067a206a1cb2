/*
 * Shows the organizer's management page for one exchange and sends each tappable row to an editing
 * screen or an action. Most rows push a fragment built from dataJson through
 * getCallbackAncestor(). The draw button first asks for confirmation; then toggleDraw shows a
 * loading indicator and calls either the draw or the undo-draw endpoint. A successful call flips
 * the shared exchange.exchange.hasDrawn flag, relabels the button and re-fetches the exchange so
 * updateExchangeDetails can redraw the page. ExchangeUpdatedEvent posts replace both exchange and
 * dataJson, so later row taps hand the newest data to child screens.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.AssignParticipantDialogFragment;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.ExchangeInviteActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;

import core.ExchangeEvents;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class ExchangePageManageFragment extends ExchangePageFragment {

    /**
     * The label on this button tracks hasDrawn: undo_draw when names are drawn, draw_names
     * otherwise. The field becomes null when the view binding is cleared, which is why the network
     * callbacks check it before use.
     */
    @BindView(R.id.buttonDrawNamesOrUndoDraw)
    Button buttonDrawNamesOrUndoDraw;

    /**
     * The JSON is stored under the "data" argument key, the same key the other fragments in this
     * package read back in onCreate.
     */
    public static ExchangePageFragment newInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        ExchangePageManageFragment f = new ExchangePageManageFragment();
        f.setArguments(bundle);
        return f;
    }

    @OnClick(R.id.exchange_details)
    public void onClickEditDetails() {
        // Each row passes the current dataJson, so the child screen sees any update received
        // through onEvent rather than the state the page was opened with.
        getCallbackAncestor().showFragment(EditExchangeDetailsFragment.newInstance(dataJson), true);
    }

    @OnClick(R.id.exchange_participants)
    public void onClickParticipants() {
        getCallbackAncestor().showFragment(EditExchangeParticipantsFragment.newInstance(dataJson), true);
    }
    @OnClick(R.id.exchange_draw_restriction)
    public void onClickDrawRestriction() {
        getCallbackAncestor().showFragment(DrawRestrictionParticipantsFragment.newInstance(dataJson), true);
    }
    @OnClick(R.id.exchange_privacy_setting)
    public void onClickPrivacySetting() {
        getCallbackAncestor().showFragment(ExchangePrivacyFragment.newInstance(dataJson), true);
    }

    @OnClick(R.id.exchange_send_invitation)
    public void onClickSendInvitation() {
        ExchangeInviteActivity.launch(getContext(), dataJson);
    }

    @OnClick(R.id.buttonShareInvitationLink)
    void onClickShareInvitationLink() {
        // The signature is two line breaks followed by the organizer's first name, which is
        // appended to the shared invitation text.
        String signature = String.format("\n\n%s", exchange.organizer.firstName);
        ViewUtils.shareInvitation(getContext(), R.string.share_invitation_link, exchange, signature);
    }

    @OnClick(R.id.buttonDrawNamesOrUndoDraw)
    void onClickDrawNamesOrUndoDraw() {
        // hasDrawn is checked first, so an exchange that is already drawn always offers undo
        // whatever its count. Otherwise the accepted count must reach the threshold: with
        // acceptedCount 2 only an information dialog appears and no request is made.
        if (exchange.exchange.hasDrawn) {
            DialogHelper.showConfirmDialog(getContext(), null, "Are you sure you want to undo the draw for the gift exchange?", R.string.undo_draw, this::onUndoDrawConfirmed);
        } else if (DrawEligibility.hasEnoughParticipants(exchange.stats.acceptedCount)) {
            DialogHelper.showConfirmDialog(getContext(), null, "Are you sure you want to draw names now?", R.string.draw_names, this::onDrawConfirmed);
        } else {
            DialogHelper.showDialog(getContext(), null, "There are not enough participants in the exchange.", null);
        }
    }

    /**
     * These signatures match a dialog click listener so they can be passed as method references;
     * the dialog and button index are ignored.
     */
    private void onUndoDrawConfirmed(DialogInterface dialog, int which) {
        toggleDraw(false);
    }

    private void onDrawConfirmed(DialogInterface dialog, int which) {
        toggleDraw(true);
    }

    private void toggleDraw(final boolean draw) {
        // The indicator is shown before either request is queued, so it covers both the draw and
        // the undo path.
        showLoadingIndicator();

        if (draw) {
            drawNames(exchange.exchange.exchangeId);
        } else {
            undoDraw(exchange.exchange.exchangeId);
        }
    }

    private void drawNames(String exchangeId) {
        ApiClient.getApi().drawNames(exchangeId).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                int statusCode = response.code();

                // 409 means a participant still has to be assigned before names can be drawn
                if (response.isSuccessful() || 409 == statusCode) {
                    // Both 2xx and 409 pass the outer test; this splits them so a 409 opens the
                    // assignment flow instead of marking the exchange drawn.
                    if (409 == statusCode) {
                        showMissingDrawUserDialog();
                    } else {
                        // The local flag is set before the refresh so the button label is right
                        // even if the re-fetch fails.
                        exchange.exchange.hasDrawn = true;
                        // The response can arrive after the view is destroyed and the binding has
                        // nulled this field; the null check skips the relabel in that case.
                        if (buttonDrawNamesOrUndoDraw != null) {
                            buttonDrawNamesOrUndoDraw.setText(R.string.undo_draw);
                        }
                        refreshExchange();
                    }
                } else {
                    // Any other status shows the HTTP reason phrase from the response as a short
                    // toast.
                    hideKeyboard();
                    Toast.makeText(ExchangePageManageFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void undoDraw(String exchangeId) {
        ApiClient.getApi().undoDraw(exchangeId).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    exchange.exchange.hasDrawn = false;
                    if (buttonDrawNamesOrUndoDraw != null) {
                        buttonDrawNamesOrUndoDraw.setText(R.string.draw_names);
                    }
                    refreshExchange();
                } else {
                    hideKeyboard();
                    Toast.makeText(ExchangePageManageFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the full exchange again by id and hands a successful body to updateExchangeDetails,
     * so counts and status reflect the draw or undo on the server.
     */
    private void refreshExchange() {
        ApiClient.getApi().getExchange(exchange.exchange.exchangeId).enqueue(new ApiCallback<ExchangeObjectsModel>(getContext()) {
            @Override
            public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> response) {
                hideKeyboard();
                if (response.isSuccessful()) {
                    updateExchangeDetails(response.body());
                } else {
                    Toast.makeText(ExchangePageManageFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for participants filtered by "MissingDrawUser" and opens the assign dialog for the
     * first one in the returned list.
     */
    private void showMissingDrawUserDialog() {
        ApiClient.getApi().getExchangeParticipants(exchange.exchange.exchangeId, null, null, "MissingDrawUser").enqueue(new ApiCallback<List<ExchangeParticipantModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<ExchangeParticipantModel>> call, Response<List<ExchangeParticipantModel>> response) {

                if (response.isSuccessful()) {
                    AssignParticipantDialogFragment.newInstance(response.body().get(0)).show(getParentFragmentManager(), "AssignParticipantToSomeoneBelowDialogFragment");
                } else {
                    hideKeyboard();
                    Toast.makeText(ExchangePageManageFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * MAIN thread mode lets this handler touch views. dataJson is rebuilt from the new exchange so
     * the two fields stay consistent for later row taps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeUpdatedEvent event) {
        exchange = event.exchange;
        dataJson = JsonHelper.converter.toJson(exchange);
        // The non-null button is used as a sign that the view is still bound before the toolbar
        // title is refreshed from getToolbarConfig.
        if (buttonDrawNamesOrUndoDraw != null) {
            ((BaseActivity) this.requireActivity()).setToolbarTitle(this.getToolbarConfig());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_page_manage;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        // The title comes from the current exchange, so an ExchangeUpdatedEvent that renames the
        // exchange also changes the toolbar.
        return new ToolbarConfig(false, exchange.exchange.title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the first label from the hasDrawn flag in the exchange data the page was opened
        // with.
        if (exchange.exchange.hasDrawn) {
            buttonDrawNamesOrUndoDraw.setText(R.string.undo_draw);
        } else {
            buttonDrawNamesOrUndoDraw.setText(R.string.draw_names);
        }

        updateSideBarVisibility();
    }

    @Override
    protected void onStateChanged(int state) {
        updateSideBarVisibility();
    }

    private void updateSideBarVisibility() {
        int state = getState();
        // The sidebar is visible only when getState() returns 1; every other value hides it with
        // GONE, so it takes up no space.
        sideBarWrapper.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the minimum-size rule for drawing names.
     */
    static class DrawEligibility {
        static boolean hasEnoughParticipants(int participantCount) {
            // Three or more accepted participants are enough: 3 returns true and 2 returns false.
            return participantCount >= 3;
        }
    }
}
